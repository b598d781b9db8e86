/*
 * Routes LiveData emissions to screen-specific handlers. The constructor fixes a target screen or
 * fragment and an integer type, and each onChanged casts both the target and the emitted value to
 * what that branch expects. The branch then updates the screen's list, paging state or form
 * fields. Types 0 to 12 have their own branches and every other value falls through to the
 * goods-list branch. Several branches share one paging pattern in which page 1 replaces the
 * adapter's list, later pages append, and the load-more footer is ended or completed.
 */
package ui.observers;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import logging.LogSwitch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnonix.lib_base.data.bean.ApiResponse;
import com.pelnonix.lib_base.data.bean.PageResponse;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.base.App;
import com.pelnonix.yunwei.base.BaseActivity;
import com.pelnonix.yunwei.base.BaseFragment;
import com.pelnonix.yunwei.data.bean.User;
import com.pelnonix.yunwei.manager.ble.BlueDevice;
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecordDetail;
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2;
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordListActivity;
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.MonitorRecordListViewModel;
import com.pelnonix.yunwei.modules.home.adapter.PregnantAdapter;
import com.pelnonix.yunwei.modules.home.data.UserMainInfo;
import com.pelnonix.yunwei.modules.home.ui.ArticlePageActivity;
import com.pelnonix.yunwei.modules.home.ui.PregnantActivity;
import com.pelnonix.yunwei.modules.home.ui.YunWeiWikiActivity;
import com.pelnonix.yunwei.modules.home.viewmodel.ArticlePageViewModel;
import com.pelnonix.yunwei.modules.hospital.ui.SearchHospitalActivity;
import com.pelnonix.yunwei.modules.hospital.viewmodel.ChooseHospitalViewModel;
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceParams;
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceBleDeviceListActivity;
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceMonitorActivity;
import com.pelnonix.yunwei.modules.login.ui.RetrievePwdSecondActivity;
import com.pelnonix.yunwei.modules.mall.fragment.OrderFragment;
import com.pelnonix.yunwei.modules.mall.ui.GoodsListActivity;
import com.pelnonix.yunwei.modules.mall.viewmodel.GoodsListViewModel;

import github.xuqk.kdtablayout.KDTabLayout;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class ResponseObserver implements Observer {
    /**
     * Selects the onChanged branch; it is fixed at construction, so one observer instance always
     * handles one kind of emission.
     */
    public final int type;
    /**
     * The screen or fragment that the branch updates; it is cast afresh on every emission and
     * fails with ClassCastException if it does not match the type.
     */
    public final Object target;

    @Override
    public void onChanged(Object data) {
        switch (type) {
            case 0: {
                // Responses for activities and fragments go to their base-class static handlers
                // without inspection here.
                BaseActivity.handleResponse((BaseActivity) target, (ApiResponse) data);
                break;
            }
            case 1: {
                BaseFragment.handleResponse((BaseFragment) target, (ApiResponse) data);
                break;
            }
            case 2: {
                BleDeviceListActivity2 activity = (BleDeviceListActivity2) target;
                BlueDevice it = (BlueDevice) data;

                // Each emitted device is appended; this branch does no duplicate check.
                activity.getMAdapter().addData(it);
                break;
            }
            case 3: {
                MonitorRecordDetailActivity activity = (MonitorRecordDetailActivity) target;
                MonitorRecordDetail it = (MonitorRecordDetail) data;

                Integer addTaiBtnStatus = it.getStatus();
                // Null is tested first so the unboxing comparison never sees null; only a status
                // of exactly 1 shows the title's right-hand control, and null or any other value
                // hides it.
                if (addTaiBtnStatus == null || addTaiBtnStatus != 1)
                    activity.getMBinding().titleLayout.setRightVisibility(View.GONE);
                else
                    activity.getMBinding().titleLayout.setRightVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                MonitorRecordListActivity activity = (MonitorRecordListActivity) target;
                PageResponse response = (PageResponse) data;

                // Page number and total come from the response rather than a local counter, so the
                // screen's state follows whatever page the response reports.
                activity.pageNum = response.getPageNum();
                activity.totalCount = response.getTotalCount();

                List<?> records = response.getList();
                BaseQuickAdapter adapter = activity.getMAdapter();
                // Page 1 replaces the list, which also covers a refresh, and later pages append.
                // The empty view is installed only when the first page has no records.
                if (activity.pageNum == 1) {
                    if (records.isEmpty()) {
                        adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                    }
                    adapter.setList(records);
                } else {
                    adapter.addData(records);
                }
                // loadedCount is read back from the adapter after the update, so it counts every
                // item shown so far across pages.
                activity.loadedCount = adapter.getData().size();
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                loadMoreModule.setEnableLoadMore(true);
                // Paging ends when this page came back short or everything has loaded. If
                // PAGE_SIZE were 10 and totalCount 25, pages of 10, 10 and 5 bring loadedCount to
                // 25 and end after the third. The end flag is true only when page 1 is also the
                // last page.
                if (records.size() < MonitorRecordListViewModel.PAGE_SIZE || activity.loadedCount == activity.totalCount) {
                    loadMoreModule.loadMoreEnd(activity.pageNum == 1);
                } else {
                    loadMoreModule.loadMoreComplete();
                }
                // The refresh control is re-enabled and its spinner stopped once the page is
                // applied, whether or not more pages remain.
                activity.getMBinding().swipeRefresh.setEnabled(true);
                activity.getMBinding().swipeRefresh.setRefreshing(false);
                break;
            }
            case 5: {
                ArticlePageActivity activity = (ArticlePageActivity) target;
                PageResponse response = (PageResponse) data;

                // This follows the record list's paging pattern with different field names:
                // pageSize receives the response's total count, totalPages receives the number of
                // items now in the adapter, and the end test compares these two.
                activity.currentPage = response.getPageNum();
                activity.pageSize = response.getTotalCount();

                List<?> records = response.getList();
                BaseQuickAdapter adapter = activity.getPageAdapter();
                if (activity.currentPage == 1) {
                    if (records.isEmpty()) {
                        adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                    }
                    adapter.setList(records);
                } else {
                    adapter.addData(records);
                }
                activity.totalPages = adapter.getData().size();
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                loadMoreModule.setEnableLoadMore(true);
                if (records.size() < ArticlePageViewModel.PAGE_SIZE || activity.totalPages == activity.pageSize) {
                    loadMoreModule.loadMoreEnd(activity.currentPage == 1);
                } else {
                    loadMoreModule.loadMoreComplete();
                }
                activity.getMBinding().refreshLayout.setEnabled(true);
                activity.getMBinding().refreshLayout.setRefreshing(false);
                break;
            }
            case 6: {
                PregnantActivity activity = (PregnantActivity) target;
                List list = (List) data;

                // This branch works from the view model's growth list rather than the emitted
                // list; when that list is null or empty, nothing on the screen changes.
                Collection<UserMainInfo.GrowthFetus> growthFetus = (Collection) activity.getMViewModel().getGrowthFetus().getValue();
                if (!(growthFetus == null || growthFetus.isEmpty())) {
                    // A fresh tab adapter is built from the enclosing activity on every emission
                    // and attached only if the tab layout exists.
                    PregnantActivity.PregnantTabAdapter tabAdapter = activity.new PregnantTabAdapter();
                    KDTabLayout kDTabLayout = activity.getMBinding().tabLayout;
                    if (kDTabLayout != null) {
                        kDTabLayout.setContentAdapter(tabAdapter);
                    }

                    PregnantAdapter adapter = activity.getAdapter();
                    Collection growthFetusList = (List) activity.getMViewModel().getGrowthFetus().getValue();
                    // Throws NullPointerException when the activity has no adapter yet.
                    Objects.requireNonNull(adapter);
                    // The adapter's fetus list is replaced as a whole and then redrawn in full.
                    if (!(growthFetusList == null || growthFetusList.isEmpty())) {
                        adapter.fetusList.clear();
                        adapter.fetusList.addAll(growthFetusList);
                        adapter.notifyDataSetChanged();
                    }
                    String pregnantWeekDay = null;

                    // The week text comes from the app-wide user and stays null when there is no
                    // user event, no user or no basic info.
                    LiveData userEvent = App.Companion.getAppViewModel().getUserEvent();
                    if(userEvent != null){
                        User user = (User) userEvent.getValue();
                        UserMainInfo.UserInfo userInfo = user != null ? user.getBasicInfo() : null;
                        pregnantWeekDay = userInfo != null ? userInfo.getPregnantWeekDay() : null;
                    }

                    Collection<UserMainInfo.GrowthFetus> currentFetus = (Collection) activity.getMViewModel().getGrowthFetus().getValue();
                    if (!(currentFetus == null || currentFetus.isEmpty()) && !(pregnantWeekDay == null || pregnantWeekDay.length() == 0)) {
                        if (pregnantWeekDay.contains("周")) {
                            // The text before the first "周" must be an integer: a value beginning
                            // "12周" gives 12, while a value starting with "周" leaves an empty
                            // prefix and parseInt throws NumberFormatException.
                            Integer weekIndex = Integer.parseInt(pregnantWeekDay.subSequence(0, pregnantWeekDay.indexOf("周")).toString());
                            List usedGrowthList = (List) activity.getMViewModel().getGrowthFetus().getValue();
                            Objects.requireNonNull(usedGrowthList);

                            // The parsed week becomes the selected position only when it indexes
                            // into the growth list, from 0 to size minus 1.
                            if (weekIndex < usedGrowthList.size() && weekIndex >= 0){
                                activity.selectedPosition = weekIndex;
                                String message = "" + weekIndex;
                                if (LogSwitch.isEnabled) {
                                    Log.d("Log", message);
                                }
                            }

                            String message = "" + weekIndex;
                            if (LogSwitch.isEnabled) {
                                Log.d("Log", message);
                            }
                        }
                    }

                    // An entry position of null or -1 means none was given. Any other value not
                    // greater than the fetus list size is passed to selectPosition after the
                    // week-based choice.
                    Integer enterPos = activity.enterPosition;
                    if (enterPos != null && enterPos != -1) {
                        Integer enterPos_ = activity.enterPosition;
                        Objects.requireNonNull(enterPos_);
                        if (enterPos_ <= activity.getAdapter().fetusList.size()) {
                            activity.selectPosition(activity.enterPosition);
                        }
                    }
                    break;
                }
                break;
            }
            case 7: {
                YunWeiWikiActivity activity = (YunWeiWikiActivity) target;
                List list = (List) data;

                BaseQuickAdapter adapter = activity.getAdapter();
                // The empty view is chosen from the incoming list before that list replaces the
                // adapter's contents; the refresh spinner stops either way.
                if (list.isEmpty())
                    adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                adapter.setList((List<?>) list);
                activity.getMBinding().refreshLayout.setRefreshing(false);
                break;
            }
            case 8: {
                SearchHospitalActivity activity = (SearchHospitalActivity) target;
                PageResponse response = (PageResponse) data;

                // Hospital search uses the same paging rules as the record list, with
                // ChooseHospitalViewModel.PAGE_SIZE as the short-page threshold.
                activity.pageNum = response.getPageNum();
                activity.totalCount = response.getTotalCount();

                List<?> records = response.getList();
                BaseQuickAdapter adapter = activity.getHospitalAdapter();
                if (activity.pageNum == 1) {
                    if (records.isEmpty()) {
                        adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                    }
                    adapter.setList(records);
                } else {
                    adapter.addData(records);
                }
                activity.loadedCount = adapter.getData().size();
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                loadMoreModule.setEnableLoadMore(true);
                if (records.size() < ChooseHospitalViewModel.PAGE_SIZE || activity.loadedCount == activity.totalCount) {
                    loadMoreModule.loadMoreEnd(activity.pageNum == 1);
                } else {
                    loadMoreModule.loadMoreComplete();
                }
                activity.getMBinding().refreshLayout.setEnabled(true);
                activity.getMBinding().refreshLayout.setRefreshing(false);
                break;
            }
            case 9: {
                // Types 9 and 10 delegate to static helpers on their activities.
                JaundiceBleDeviceListActivity.addDeviceToAdapter((JaundiceBleDeviceListActivity) target, (BlueDevice) data);
                break;
            }
            case 10: {
                JaundiceMonitorActivity.observeJaundiceParams((JaundiceMonitorActivity) target, (JaundiceParams) data);
                break;
            }
            case 11: {
                RetrievePwdSecondActivity activity = (RetrievePwdSecondActivity) target;
                String phone = (String) data;

                // An absent or empty phone leaves the field editable for entry. A known phone is
                // written into the view model, locks the field and hides its clear control.
                if (phone == null || phone.length() == 0 || phone.equals("")) {
                    activity.getMBinding().etPhone.setEnabled(true);
                } else {
                    activity.getMViewModel().getMobilePhone().set(phone);
                    activity.getMBinding().etPhone.setEnabled(false);
                    activity.getMViewModel().getUserClearIsVisibility().set(View.GONE);
                }
                break;
            }
            case 12: {
                OrderFragment fragment = (OrderFragment) target;
                List list = (List) data;

                BaseQuickAdapter adapter = fragment.getMAdapter();
                // Unlike the wiki branch, this one checks emptiness on the adapter's data after
                // setList, so the check reflects what the adapter holds.
                adapter.setList((List<?>) list);
                Collection<?> data2 = fragment.getMAdapter().getData();
                if (data2 == null || data2.isEmpty()) {
                    adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                }
                fragment.getMBinding().swipeRefresh.setRefreshing(false);
                break;
            }
            // Any type not matched above, including negative values, lands here as the goods list;
            // its paging mirrors the record list, with GoodsListViewModel.PAGE_SIZE as the
            // threshold.
            default: {
                GoodsListActivity activity = (GoodsListActivity) target;
                PageResponse response = (PageResponse) data;

                activity.pageNum = response.getPageNum();
                activity.totalCount = response.getTotalCount();

                List<?> records = response.getList();
                BaseQuickAdapter adapter = activity.getMAdapter();
                if (activity.pageNum == 1) {
                    if (records.isEmpty()) {
                        adapter.setEmptyView(ViewExtKt.createEmptyView(adapter.getRecyclerView(), ""));
                    }
                    adapter.setList(records);
                } else {
                    adapter.addData(records);
                }
                activity.loadedCount = adapter.getData().size();
                BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                loadMoreModule.setEnableLoadMore(true);
                if (records.size() < GoodsListViewModel.PAGE_SIZE || activity.loadedCount == activity.totalCount) {
                    loadMoreModule.loadMoreEnd(activity.pageNum == 1);
                } else {
                    loadMoreModule.loadMoreComplete();
                }
                activity.getMBinding().swipeRefresh.setEnabled(true);
                activity.getMBinding().swipeRefresh.setRefreshing(false);
                break;
            }
        }
    }

    /**
     * Nothing is validated here; whether the target's class matches the type is checked only by
     * the casts in onChanged.
     */
    public ResponseObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
