package hospital.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalActivity;

import paging.LoadMoreListener;

public final class ChooseHospitalRefreshListener implements LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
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
        chooseHospitalActivity.getMBinding().swipeRefresh.setEnabled(false);
        chooseHospitalActivity.loadPage(++chooseHospitalActivity.pageSize);
    }
}
