/*
 * Finishes the CityActivity given at construction whenever a view this listener is registered on
 * is clicked; the clicked view itself is not used.
 */
package app.address.click;

import android.view.View;

import com.lljjcoder.style.citythreelist.CityActivity;

public final class CityCloseClickListener implements View.OnClickListener {
    public final CityActivity activity;

    public CityCloseClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.finish();
    }
}
