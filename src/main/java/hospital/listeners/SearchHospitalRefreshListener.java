/*
 * Provides one object that is both the swipe-refresh listener and the adapter's load-more listener
 * for SearchHospitalActivity. A swipe reloads through the activity's refresh. A load-more request
 * first disables the swipe and then asks the activity for the next page of search results, using
 * the activity's shared pageNum field.
 */
package hospital.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.ui.SearchHospitalActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class SearchHospitalRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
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
        searchHospitalActivity.getMBinding().refreshLayout.setEnabled(false);
        // The pre-increment writes the next page number back to the activity before the call. For
        // example, pageNum 4 becomes 5, and page 5 is requested.
        searchHospitalActivity.loadPage(++searchHospitalActivity.pageNum);
    }

    private static final void handleRefresh(SearchHospitalActivity searchHospitalActivity) {
        searchHospitalActivity.refresh();
    }
}
