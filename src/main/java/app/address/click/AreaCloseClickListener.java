/*
 * Finishes the AreaActivity given at construction whenever a view this listener is registered on
 * is clicked; the clicked view itself is not used.
 */
package app.address.click;

import android.view.View;

import com.lljjcoder.style.citythreelist.AreaActivity;

public final class AreaCloseClickListener implements View.OnClickListener {
    public final AreaActivity activity;

    public AreaCloseClickListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.finish();
    }
}
