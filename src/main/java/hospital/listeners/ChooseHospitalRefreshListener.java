/*
 * One object serves as both the swipe-refresh listener and the adapter's load-more listener for
 * ChooseHospitalActivity. A swipe reloads through the activity's refresh. A load-more request
 * disables the swipe and asks for the next page, and ChooseHospitalObserver turns the swipe back
 * on once that page arrives.
 */
package hospital.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class ChooseHospitalRefreshListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final ChooseHospitalActivity activity;

    public ChooseHospitalRefreshListener(ChooseHospitalActivity chooseHospitalActivity) {
        this.activity = chooseHospitalActivity;
    }

    @Override
    public final void onRefresh() {
        handleRefresh(activity);
    }

    @Override
    public final void onLoadMore() {
        handleLoadMore(activity);
    }

    private static final void handleRefresh(ChooseHospitalActivity chooseHospitalActivity) {
        chooseHospitalActivity.refresh();
    }

    private static final void handleLoadMore(ChooseHospitalActivity chooseHospitalActivity) {
        // Pull-to-refresh stays off while the next page is loading
        chooseHospitalActivity.getMBinding().refreshLayout.setEnabled(false);
        // The pre-increment stores the next page number on the activity before the call. For
        // example, pageNum 2 becomes 3, and 3 is both kept and requested.
        chooseHospitalActivity.loadPage(++chooseHospitalActivity.pageNum);
    }
}
