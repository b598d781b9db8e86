/*
 * Handles both list gestures of the monitor record list: load-more asks the view model for the
 * next page, and pull-to-refresh hands off to refreshList().
 */
package app.fetal.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordListActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import kotlin.jvm.internal.Intrinsics;

public final class RecordListRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final MonitorRecordListActivity activity;

    public RecordListRefreshListener(MonitorRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        MonitorRecordListActivity listActivity = this.activity;
        Intrinsics.checkNotNullParameter(listActivity, "this$0");
        // Pull-to-refresh is turned off first, so a refresh cannot start while the next page is
        // loading.
        listActivity.getMBinding().swipeRefresh.setEnabled(false);
        // pageNum is increased before the request, for example from 1 to 2, and the new value is
        // the page that is fetched.
        int page = ++listActivity.pageNum;
        listActivity.getMViewModel().getMonitorPageListForApp(page);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        MonitorRecordListActivity listActivity = this.activity;
        Intrinsics.checkNotNullParameter(listActivity, "this$0");
        // The refresh itself, including any page reset, is done by refreshList().
        listActivity.refreshList();
    }
}
