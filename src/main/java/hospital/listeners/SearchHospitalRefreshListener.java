package hospital.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.ui.SearchHospitalActivity;

import paging.LoadMoreListener;

public final class SearchHospitalRefreshListener implements LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final SearchHospitalActivity activity;

    public SearchHospitalRefreshListener(SearchHospitalActivity searchHospitalActivity) {
        this.activity = searchHospitalActivity;
    }

    @Override
    public final void onLoadMore() {
        handleLoadMore(activity);
    }

    @Override
    public final void onRefresh() {
        handleRefresh(activity);
    }

    private static final void handleLoadMore(SearchHospitalActivity searchHospitalActivity) {
        // Pull-to-refresh stays off while the next page is loading
        searchHospitalActivity.getMBinding().swipeRefresh.setEnabled(false);
        searchHospitalActivity.loadPage(++searchHospitalActivity.pageSize);
    }

    private static final void handleRefresh(SearchHospitalActivity searchHospitalActivity) {
        searchHospitalActivity.refresh();
    }
}
