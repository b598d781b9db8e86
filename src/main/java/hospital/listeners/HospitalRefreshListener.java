/*
 * Lets one object serve as both the swipe-refresh listener and the goods adapter's load-more
 * listener for HospitalFragment. A swipe reloads through refreshData. A load-more request disables
 * the swipe and asks for the next goods page, and HospitalFragmentObserver re-enables the swipe
 * when that page arrives.
 */
package hospital.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.ui.HospitalFragment;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class HospitalRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final HospitalFragment fragment;

    public HospitalRefreshListener(HospitalFragment hospitalFragment) {
        this.fragment = hospitalFragment;
    }

    @Override
    public final void onRefresh() {
        handleRefresh(fragment);
    }

    @Override
    public final void onLoadMore() {
        handleLoadMore(fragment);
    }

    private static final void handleRefresh(HospitalFragment hospitalFragment) {
        hospitalFragment.refreshData();
    }

    private static final void handleLoadMore(HospitalFragment hospitalFragment) {
        // Pull-to-refresh stays off while the next page is loading
        hospitalFragment.getMBinding().refreshLayout.setEnabled(false);
        // The pre-increment saves the next page on the fragment before requesting it. For example,
        // pageNum 1 becomes 2, and 2 is both stored and loaded.
        hospitalFragment.loadGoodsPage(++hospitalFragment.pageNum);
    }
}
