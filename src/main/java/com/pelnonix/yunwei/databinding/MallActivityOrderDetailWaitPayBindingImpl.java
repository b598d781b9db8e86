/*
 * Fills an order detail layout from an OrderDetailReadyPayViewModel. setVariable stores the view
 * model and sets its dirty bit, and callbacks from the order detail and countdown LiveData set
 * their own bits. executeBindings takes and clears the bits under the lock, re-reads only the
 * LiveData whose group is dirty, registers it again, and writes text, image and visibility to the
 * views. The order detail group covers the order fields, the three prices and the two app id
 * views, while the countdown group writes one TextView. A countdown change therefore leaves every
 * other view as it was.
 */
package com.pelnonix.yunwei.databinding;

import common.OrderApp;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.R;
import com.pelnonix.yunwei.modules.mall.data.OrderDetail;
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailReadyPayViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class MallActivityOrderDetailWaitPayBindingImpl extends MallActivityOrderDetailWaitPayBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The map only fills slots 15 to 38, which are views found by id. The lower slots, which
        // the constructor reads for the bound views, are filled by mapBindings from the layout
        // itself.
        sViewsWithIds.put(2131362163, 15);
        sViewsWithIds.put(2131362742, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
        sViewsWithIds.put(2131361951, 18);
        sViewsWithIds.put(2131361984, 19);
        sViewsWithIds.put(2131362669, 20);
        sViewsWithIds.put(2131362668, 21);
        sViewsWithIds.put(2131362671, 22);
        sViewsWithIds.put(2131362629, 23);
        sViewsWithIds.put(2131362752, 24);
        sViewsWithIds.put(2131362573, 25);
        sViewsWithIds.put(2131362717, 26);
        sViewsWithIds.put(2131362750, 27);
        sViewsWithIds.put(2131361986, 28);
        sViewsWithIds.put(2131362677, 29);
        sViewsWithIds.put(2131362678, 30);
        sViewsWithIds.put(2131362676, 31);
        sViewsWithIds.put(2131362376, 32);
        sViewsWithIds.put(2131362366, 33);
        sViewsWithIds.put(2131362365, 34);
        sViewsWithIds.put(2131361994, 35);
        sViewsWithIds.put(2131362706, 36);
        sViewsWithIds.put(2131362539, 37);
        sViewsWithIds.put(2131362675, 38);
    }
    // Dirty bits: 0x1 orderDetail, 0x2 countDown, 0x4 view model, 0x8 invalidate all
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final View appIdView;
    /**
     * appIdView and appIdLayout live in this class rather than the base class. executeBindings
     * always gives both the same visibility.
     */
    @NonNull
    public final ConstraintLayout appIdLayout;

    public MallActivityOrderDetailWaitPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 slots: the root in slot 0, plus slots 1 to 38.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, null, sViewsWithIds));
    }
    private MallActivityOrderDetailWaitPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot the layout gives that view, in the order the base
        // constructor takes its parameters. A wrong index either throws ClassCastException or
        // quietly wires a different TextView.
        super(bindingComponent, root
            , (ImageView) bindings[15]
            , (RadioGroup) bindings[32]
            , (RoundedImageView) bindings[2]
            , (TextView) bindings[37]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[38]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.appIdView = (View) bindings[13];
        this.appIdView.setTag(null);
        this.appIdLayout = (ConstraintLayout) bindings[14];
        this.appIdLayout.setTag(null);
        this.goodsImage.setTag(null);
        this.depositPriceText.setTag(null);
        this.hospitalNameText.setTag(null);
        this.goodsNameText.setTag(null);
        this.orderNoText.setTag(null);
        this.createTimeText.setTag(null);
        this.serviceNameText.setTag(null);
        this.countDownText.setTag(null);
        this.remarkText.setTag(null);
        this.servicePriceText.setTag(null);
        this.totalPriceText.setTag(null);
        this.inHospitalText.setTag(null);
        setRootTag(root);
        // The first pass runs with only the invalidate bit, 0x8, which lies in both masks 0xd and
        // 0xe, so every bound view is written once.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, because 0x8 already selects both groups and the older
                // bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the binding id of the view model variable
        if (13 == variableId) {
            this.viewModel = (OrderDetailReadyPayViewModel) variable;
            synchronized(this) {
                // Bit 0x4 falls in both 0xd and 0xe, so the next pass re-reads both LiveData from
                // the new view model and registers them again.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            // Any other id is rejected with false, and the flags are left alone.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match those that executeBindings registers: 0 for the order detail
        // LiveData and 1 for the countdown.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOrderDetail((MutableLiveData<OrderDetail>) object, fieldId);
            case 1 :
                return onChangeViewModelCountDown((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOrderDetail(MutableLiveData<OrderDetail> viewModelOrderDetail, int fieldId) {
        // 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Only the order detail group, mask 0xd, redoes its views. Returning true
                    // tells the library that the binding needs a new pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountDown(MutableLiveData<String> viewModelCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 lies in 0xe but not in 0xd, so only countDownText is rewritten.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while the
            // views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy, so a setVariable call made during this pass cannot swap the view model
        // halfway through.
        OrderDetailReadyPayViewModel viewModel = this.viewModel;
        // 0 is View.VISIBLE. It stays that way unless the app id check below fails.
        int appIdVisibility = 0;
        String depositMoney;
        String inHospitalTitle;
        String totalPriceMoney;
        String servicePriceMoney;
        String countDownValue;
        String goodsName;
        String hospitalName;
        String orderNo;
        String remark;
        String iconUrl;
        String createTime;

        // 0xf is any of the four bits. If none is set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is order detail, view model or invalidate. For example, a countdown-only change
            // (0x2) gives 0x2 & 0xd = 0, so this group is skipped.
            long orderDetailDirty = dirtyFlags & 0xdL;
            if (orderDetailDirty != 0) {
                LiveData<OrderDetail> orderDetailLiveData;
                if (viewModel != null) {
                    orderDetailLiveData = viewModel.getOrderDetail();
                } else {
                    orderDetailLiveData = null;
                }
                // Registers the current LiveData under slot 0, the slot onFieldChange dispatches
                // as case 0. Doing this each pass means a new view model's LiveData takes over
                // from the old one.
                updateLiveDataRegistration(0, orderDetailLiveData);
                OrderDetail orderDetail;
                if (orderDetailLiveData != null) {
                    orderDetail = orderDetailLiveData.getValue();
                } else {
                    orderDetail = null;
                }
                Double servicePrice;
                Double deposit;
                Integer inHospital;
                Integer appId;
                Double totalPrice;
                // A null view model, LiveData or value all lead to null fields. The price strings
                // are still formatted with null arguments.
                if (orderDetail != null) {
                    iconUrl = orderDetail.getIconUrl();
                    goodsName = orderDetail.getGoodsName();
                    servicePrice = orderDetail.getServicePrice();
                    createTime = orderDetail.getCreateTime();
                    hospitalName = orderDetail.getHospitalName();
                    deposit = orderDetail.getDeposit();
                    inHospital = orderDetail.getInHospital();
                    appId = orderDetail.getAppId();
                    orderNo = orderDetail.getOrderNo();
                    remark = orderDetail.getRemark();
                    totalPrice = orderDetail.getTotalPrice();
                } else {
                    totalPrice = null;
                    iconUrl = null;
                    goodsName = null;
                    servicePrice = null;
                    createTime = null;
                    hospitalName = null;
                    deposit = null;
                    inHospital = null;
                    appId = null;
                    orderNo = null;
                    remark = null;
                }
                // The three prices share one string resource. Each is formatted with its own
                // TextView's resources.
                servicePriceMoney = this.servicePriceText.getResources().getString(2131886144, servicePrice);
                depositMoney = this.depositPriceText.getResources().getString(2131886144, deposit);
                // safeUnbox turns a null Integer into 0, so a missing in-hospital value counts as
                // not in hospital.
                int inHospitalValue = safeUnbox(inHospital);
                // When this returns false, both app id views become GONE. Otherwise they keep 0,
                // which is VISIBLE.
                boolean appIdValid = OrderApp.isSelfApp(appId);
                totalPriceMoney = this.totalPriceText.getResources().getString(2131886144, totalPrice);
                if (orderDetailDirty != 0) {
                    dirtyFlags |= appIdValid ? 0x20L : 0x10L;
                }
                boolean isInHospital = inHospitalValue == 1;
                if (!appIdValid) {
                    appIdVisibility = View.GONE;
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= isInHospital ? 0x80L : 0x40L;
                }
                // Only the value 1 selects the first string. Any other value, null included,
                // selects the second.
                inHospitalTitle = this.inHospitalText.getResources().getString(isInHospital ? 2131886227 : 2131886228);
            } else {
                // These nulls are never shown, because the view writes below use the same 0xd
                // mask.
                depositMoney = null;
                inHospitalTitle = null;
                totalPriceMoney = null;
                iconUrl = null;
                servicePriceMoney = null;
                goodsName = null;
                createTime = null;
                hospitalName = null;
                orderNo = null;
                remark = null;
            }
            // 0xe is countdown, view model or invalidate. An order-detail-only change (0x1) gives
            // 0x1 & 0xe = 0, so the countdown is not re-read.
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<String> countDownLiveData;
                if (viewModel != null) {
                    countDownLiveData = viewModel.getCountDown();
                } else {
                    countDownLiveData = null;
                }
                // Slot 1 pairs with case 1 in onFieldChange.
                updateLiveDataRegistration(1, countDownLiveData);
                if (countDownLiveData != null) {
                    countDownValue = countDownLiveData.getValue();
                } else {
                    countDownValue = null;
                }
            } else {
                countDownValue = null;
            }
        } else {
            hospitalName = null;
            depositMoney = null;
            goodsName = null;
            orderNo = null;
            createTime = null;
            remark = null;
            servicePriceMoney = null;
            totalPriceMoney = null;
            inHospitalTitle = null;
            iconUrl = null;
            countDownValue = null;
        }
        // Written only when the order detail group was computed in this pass, so the null
        // placeholders from the other branches never reach the views.
        if ((dirtyFlags & 0xdL) != 0) {
            this.appIdView.setVisibility(appIdVisibility);
            this.appIdLayout.setVisibility(appIdVisibility);
            ViewBindingAdapters.bindImageUrl(this.goodsImage, iconUrl);
            TextViewBindingAdapter.setText(this.depositPriceText, depositMoney);
            TextViewBindingAdapter.setText(this.hospitalNameText, hospitalName);
            TextViewBindingAdapter.setText(this.goodsNameText, goodsName);
            TextViewBindingAdapter.setText(this.orderNoText, orderNo);
            TextViewBindingAdapter.setText(this.createTimeText, createTime);
            // serviceNameText shows the same goods name as goodsNameText.
            TextViewBindingAdapter.setText(this.serviceNameText, goodsName);
            TextViewBindingAdapter.setText(this.remarkText, remark);
            TextViewBindingAdapter.setText(this.servicePriceText, servicePriceMoney);
            TextViewBindingAdapter.setText(this.totalPriceText, totalPriceMoney);
            TextViewBindingAdapter.setText(this.inHospitalText, inHospitalTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With view model bit 0x4 set, both this write and the writes above run in the same
            // pass.
            TextViewBindingAdapter.setText(this.countDownText, countDownValue);
        }
    }
}
