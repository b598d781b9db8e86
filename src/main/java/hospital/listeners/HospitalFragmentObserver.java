/*
 * Receives values from two LiveData streams of HospitalFragment, and mode picks which one: 0 for a
 * page of goods, any other value for the selected hospital. Pages replace the goods list on page 1
 * or are appended after it, and the load-more footer is then ended or completed. A hospital value
 * is stored on the fragment, and its image, name and address are copied into the view model's
 * ObservableFields before the goods are reloaded. The fragment's pageNum is shared with
 * HospitalRefreshListener, which advances it for each load-more request.
 */
package hospital.listeners;

import android.util.Log;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonix.lib_base.data.bean.PageResponse;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.data.bean.Hospital;
import com.pelnonix.yunwei.modules.home.data.UserMainInfo;
import com.pelnonix.yunwei.modules.hospital.ui.HospitalFragment;
import com.pelnonix.yunwei.modules.hospital.viewmodel.HospitalFragmentViewModel;

import java.util.List;

import com.pelnonix.yunwei.BuildConfig;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import json.JsonUtils;

public final class HospitalFragmentObserver implements Observer {
    public final int mode;
    public final HospitalFragment fragment;

    public HospitalFragmentObserver(HospitalFragment hospitalFragment, int mode) {
        this.mode = mode;
        this.fragment = hospitalFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast follows mode, so an instance observing the wrong stream throws
        // ClassCastException.
        switch (mode) {
            case 0:
                onPageChanged(fragment, (PageResponse) obj);
                return;
            default:
                onHospitalChanged(fragment, (Hospital) obj);
                return;
        }
    }

    private static final void onPageChanged(HospitalFragment hospitalFragment, PageResponse pageResponse) {
        // Replaces the number incremented by handleLoadMore with the page the server returned, and
        // that number decides between setList and addData.
        hospitalFragment.pageNum = pageResponse.getPageNum();
        hospitalFragment.totalCount = pageResponse.getTotalCount();
        List list = pageResponse.getList();
        BaseQuickAdapter goodsAdapter = hospitalFragment.getGoodsAdapter();
        if (hospitalFragment.pageNum == 1) {
            if (list.isEmpty()) {
                goodsAdapter.setEmptyView(ViewExtKt.createEmptyView(goodsAdapter.getRecyclerView(), ""));
            }
            goodsAdapter.setList(list);
        } else {
            goodsAdapter.addData(list);
        }
        // The size of all rows in the adapter after the merge. For example, two full pages of 10
        // give 20, which is then compared with totalCount.
        hospitalFragment.loadedCount = goodsAdapter.getData().size();
        // Starts true and is cleared for any page past 1, so loadMoreEnd hides the footer only
        // when the whole list fit on the first page.
        boolean isFirstPage = true;
        BaseLoadMoreModule loadMore = goodsAdapter.getLoadMoreModule();
        loadMore.setEnableLoadMore(true);
        // A short page or all items loaded means there is nothing more to fetch
        if (list.size() < HospitalFragmentViewModel.PAGE_SIZE || hospitalFragment.loadedCount == hospitalFragment.totalCount) {
            if (hospitalFragment.pageNum != 1) {
                isFirstPage = false;
            }
            loadMore.loadMoreEnd(isFirstPage);
        } else {
            loadMore.loadMoreComplete();
        }
        // Turns pull-to-refresh back on after handleLoadMore disabled it, and stops any running
        // spinner.
        hospitalFragment.getMBinding().refreshLayout.setEnabled(true);
        hospitalFragment.getMBinding().refreshLayout.setRefreshing(false);
    }

    private static final void onHospitalChanged(HospitalFragment hospitalFragment, Hospital hospital) {
        // Null values are ignored, which leaves the current hospital and its fields untouched.
        if (hospital == null) {
            return;
        }
        // Checked before the field is overwritten, so bindHospital runs only when a hospital was
        // already set, not on the first value.
        if (hospitalFragment.hospital != null) {
            hospitalFragment.getMViewModel().bindHospital();
        }
        // getHospitalInfo may return null. In that case each ObservableField below is set to null.
        hospitalFragment.hospital = hospital.getHospitalInfo();
        // The JSON text is built on every call but printed only in debug builds.
        String message = "" + (hospitalFragment.hospital == null ? null : JsonUtils.toJson(hospitalFragment.hospital));
        if (BuildConfig.DEBUG) {
            Log.d("Log", message);
        }
        ObservableField<String> imgUrl = hospitalFragment.getMViewModel().getImgUrl();
        UserMainInfo.Hospital hospital2 = hospitalFragment.hospital;
        String str = null;
        imgUrl.set(hospital2 == null ? null : hospital2.getImgUrl());
        ObservableField<String> hospitalName = hospitalFragment.getMViewModel().getHospitalName();
        UserMainInfo.Hospital hospital3 = hospitalFragment.hospital;
        hospitalName.set(hospital3 == null ? null : hospital3.getHospitalName());
        ObservableField<String> hospitalAddress = hospitalFragment.getMViewModel().getHospitalAddress();
        UserMainInfo.Hospital hospital4 = hospitalFragment.hospital;
        if (hospital4 != null) {
            str = hospital4.getAddress();
        }
        hospitalAddress.set(str);
        // The goods are reloaded only after the fragment's hospital and the view model fields are
        // updated.
        hospitalFragment.refreshData();
    }
}
