package app.fetal.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.databinding.FetalActivityRecordListBinding;
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordListActivity;

import loadmore.LoadMoreListener;

/**
 * Drives the record list: load-more fetches the next page and pull-down refresh reloads the list.
 */
public final class RecordListRefreshListener implements LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final MonitorRecordListActivity activity;

    public RecordListRefreshListener(MonitorRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        MonitorRecordListActivity listActivity = this.activity;
        y.a_2.y(listActivity, "this$0");
        ((FetalActivityRecordListBinding) listActivity.getMBinding()).swipeRefresh.setEnabled(false);
        // Pre-increment: when the page is 1, page 2 is requested and stored.
        int page = ++listActivity.page;
        listActivity.getMViewModel().getMonitorPageListForApp(page);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        MonitorRecordListActivity listActivity = this.activity;
        y.a_2.y(listActivity, "this$0");
        listActivity.refresh();
    }
}
