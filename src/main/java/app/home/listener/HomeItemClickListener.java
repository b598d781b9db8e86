/*
 * Click handler whose action is fixed at construction by mode: mode 0 makes the adapter update its
 * week position with true, and any other mode starts YunWeiWikiActivity.
 */
package app.home.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelnonix.yunwei.modules.home.adapter.HomeListAdapter;
import com.pelnonix.yunwei.modules.home.ui.YunWeiWikiActivity;

public final class HomeItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeListAdapter adapter;

    public HomeItemClickListener(HomeListAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0: {
                HomeListAdapter listAdapter = this.adapter;
                listAdapter.updateWeekPosition(true);
                return;
            }
            default: {
                HomeListAdapter listAdapter = this.adapter;
                // The adapter's activity serves as the Context both for building the Intent and
                // for starting it.
                Context context = listAdapter.activity;
                context.startActivity(new Intent(context, YunWeiWikiActivity.class));
                return;
            }
        }
    }
}
