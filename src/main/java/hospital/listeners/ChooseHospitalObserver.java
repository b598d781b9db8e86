/*
 * Receives values from two LiveData streams of ChooseHospitalActivity, and the constructor's mode
 * picks which one: 0 for a location result, any other value for a page of hospitals. A successful
 * location is stored on the activity, shown, and followed by a refresh. A failed one shows a toast
 * and closes the activity. A page either replaces the adapter's list or is appended to it, and the
 * load-more footer is then told whether more pages remain. The activity's pageNum is shared with
 * ChooseHospitalRefreshListener, which advances it before each load-more request.
 */
package hospital.listeners;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonix.lib_base.data.bean.PageResponse;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.data.bean.LocationInfo;
import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalActivity;
import com.pelnonix.yunwei.modules.hospital.viewmodel.ChooseHospitalViewModel;

import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public final class ChooseHospitalObserver implements Observer {
    public final int mode;
    public final ChooseHospitalActivity activity;

    public ChooseHospitalObserver(ChooseHospitalActivity chooseHospitalActivity, int mode) {
        this.mode = mode;
        this.activity = chooseHospitalActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Each value is cast according to mode, so each instance must observe the stream that
        // matches its mode. A mismatch throws ClassCastException.
        switch (mode) {
            case 0:
                onLocationChanged(activity, (LocationInfo) obj);
                return;
            default:
                onPageChanged(activity, (PageResponse) obj);
                return;
        }
    }

    private static final void onLocationChanged(ChooseHospitalActivity chooseHospitalActivity, LocationInfo locationInfo) {
        // Objects.equals counts a null success flag as a failure, the same as FALSE, and a null
        // LocationInfo fails too.
        if (locationInfo != null && Objects.equals(locationInfo.getSuccess(), Boolean.TRUE)) {
            chooseHospitalActivity.latitude = locationInfo.getLatitude();
            chooseHospitalActivity.longitude = locationInfo.getLongitude();
            chooseHospitalActivity.city = locationInfo.getCity();
            chooseHospitalActivity.getMBinding().tvCity.setText(chooseHospitalActivity.city);
            chooseHospitalActivity.refresh();
            return;
        }
        Toast.makeText(chooseHospitalActivity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        chooseHospitalActivity.finish();
    }

    private static final void onPageChanged(ChooseHospitalActivity chooseHospitalActivity, PageResponse pageResponse) {
        // Overwrites the page number that handleLoadMore incremented, so the page the server
        // reports decides whether rows are replaced or appended.
        chooseHospitalActivity.pageNum = pageResponse.getPageNum();
        chooseHospitalActivity.totalCount = pageResponse.getTotalCount();
        List list = pageResponse.getList();
        BaseQuickAdapter adapter = chooseHospitalActivity.getAdapter();
        if (chooseHospitalActivity.pageNum == 1) {
            if (list.isEmpty()) {
                adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
            }
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // Counted from the adapter after the merge, so it is the running total of rows shown,
        // which the check below compares with totalCount.
        chooseHospitalActivity.loadedCount = adapter.getData().size();
        BaseLoadMoreModule loadMore = adapter.getLoadMoreModule();
        loadMore.setEnableLoadMore(true);
        boolean isFirstPage = false;
        // A short page or all items loaded means there is nothing more to fetch
        if (list.size() < ChooseHospitalViewModel.PAGE_SIZE || chooseHospitalActivity.loadedCount == chooseHospitalActivity.totalCount) {
            if (chooseHospitalActivity.pageNum == 1) {
                isFirstPage = true;
            }
            // Gets true only on page 1, which in this adapter library hides the end footer under a
            // list that fit on a single page. For example, with a PAGE_SIZE of 10, a first page of
            // 4 rows ends loading with the footer hidden.
            loadMore.loadMoreEnd(isFirstPage);
        } else {
            loadMore.loadMoreComplete();
        }
        // Turns pull-to-refresh back on after handleLoadMore disabled it, and stops the spinner on
        // every path.
        chooseHospitalActivity.getMBinding().refreshLayout.setEnabled(true);
        chooseHospitalActivity.getMBinding().refreshLayout.setRefreshing(false);
    }
}
