/*
 * Fills an order edit layout from an OrderEditViewModel's goods detail LiveData. setVariable and
 * the LiveData callback each set a dirty bit. Any set bit makes executeBindings re-read the goods
 * detail, register its LiveData again, and rewrite the image and all six bound texts together.
 * There is a single group, so no change redoes only part of the views.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelnonix.yunwei.modules.mall.data.GoodsDetail;
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderEditViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class MallActivityOrderEditBindingImpl extends MallActivityOrderEditBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 26 are views found by id. The bound views in slots 1 to 7 are filled by
        // mapBindings from the layout itself.
        sViewsWithIds.put(2131362496, 8);
        sViewsWithIds.put(2131361951, 9);
        sViewsWithIds.put(2131361984, 10);
        sViewsWithIds.put(2131362669, 11);
        sViewsWithIds.put(2131362573, 12);
        sViewsWithIds.put(2131362717, 13);
        sViewsWithIds.put(2131362750, 14);
        sViewsWithIds.put(2131361986, 15);
        sViewsWithIds.put(2131362677, 16);
        sViewsWithIds.put(2131362678, 17);
        sViewsWithIds.put(2131362676, 18);
        sViewsWithIds.put(2131362376, 19);
        sViewsWithIds.put(2131362366, 20);
        sViewsWithIds.put(2131362365, 21);
        sViewsWithIds.put(2131361994, 22);
        sViewsWithIds.put(2131362706, 23);
        sViewsWithIds.put(2131362705, 24);
        sViewsWithIds.put(2131362748, 25);
        sViewsWithIds.put(2131362536, 26);
    }
    // Dirty bits: 0x1 goodsDetail, 0x2 view model, 0x4 invalidate all
    public long mDirtyFlags = -1L;

    public MallActivityOrderEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: the root in slot 0, plus slots 1 to 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    private MallActivityOrderEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot the layout gives that view, in the base constructor's
        // parameter order. A wrong index throws ClassCastException or binds a different TextView.
        super(bindingComponent, root
            , (RadioGroup) bindings[19]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[26]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[24]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.goodsImage.setTag(null);
        this.depositPriceText.setTag(null);
        this.goodsNameText.setTag(null);
        this.leaseDaysText.setTag(null);
        this.servicePriceText.setTag(null);
        this.totalPriceText.setTag(null);
        this.payPriceText.setTag(null);
        setRootTag(root);
        // The first pass runs with only bit 0x4, which the 0x7 mask covers, so all bound views are
        // written once.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment, since 0x4 alone already makes the whole layout rebind.
                mDirtyFlags = 0x4L;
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
            this.viewModel = (OrderEditViewModel) variable;
            synchronized(this) {
                // Bit 0x2 falls within the 0x7 mask, so the next pass reads the goods detail from
                // the new view model.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else {
            // Any id other than 13 is rejected with false, and the flags are left untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, and any other local field id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGoodsDetail((MutableLiveData<GoodsDetail>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGoodsDetail(MutableLiveData<GoodsDetail> viewModelGoodsDetail, int fieldId) {
        // 0 means the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true tells the library that a new pass is needed. Every view in
                    // this layout is rebound, because 0x1 lies in 0x7.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change during the pass sets new
            // bits and is picked up next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderEditViewModel viewModel = this.viewModel;
        String iconUrl = null;
        // 0x7 covers every bit this class uses, so any pending change redoes the whole layout.
        long goodsDetailDirty = dirtyFlags & 0x7L;
        String name;
        String servicePriceMoney;
        String leaseDaysDesc;
        String totalPriceMoney;
        String payPriceMoney;
        String depositMoney;

        if (goodsDetailDirty != 0) {
            LiveData<GoodsDetail> goodsDetailLiveData;
            if (viewModel != null) {
                goodsDetailLiveData = viewModel.getGoodsDetail();
            } else {
                goodsDetailLiveData = null;
            }
            // Registers the LiveData under slot 0, the slot onFieldChange handles. Registering
            // each pass lets a new view model's LiveData take over.
            updateLiveDataRegistration(0, goodsDetailLiveData);
            GoodsDetail goodsDetail;
            if (goodsDetailLiveData != null) {
                goodsDetail = goodsDetailLiveData.getValue();
            } else {
                goodsDetail = null;
            }
            Double servicePrice;
            Integer leaseDays;
            Double totalPrice;
            Double deposit;
            // If the view model, LiveData or value is null, every field is null, and the strings
            // are still formatted with null arguments.
            if (goodsDetail != null) {
                servicePrice = goodsDetail.getServicePrice();
                leaseDays = goodsDetail.getLeaseDays();
                totalPrice = goodsDetail.getTotalPrice();
                name = goodsDetail.getName();
                iconUrl = goodsDetail.getIconUrl();
                deposit = goodsDetail.getDeposit();
            } else {
                servicePrice = null;
                deposit = null;
                leaseDays = null;
                totalPrice = null;
                name = null;
                iconUrl = null;
            }
            // Service, total, pay and deposit amounts share one string resource. The lease days
            // use a different one.
            servicePriceMoney = this.servicePriceText.getResources().getString(2131886144, servicePrice);
            leaseDaysDesc = this.leaseDaysText.getResources().getString(2131886153, leaseDays);
            totalPriceMoney = this.totalPriceText.getResources().getString(2131886144, totalPrice);
            // payPriceText is formatted from totalPrice, so it shows the same amount as
            // totalPriceText.
            payPriceMoney = this.payPriceText.getResources().getString(2131886144, totalPrice);
            depositMoney = this.depositPriceText.getResources().getString(2131886144, deposit);
        } else {
            // These nulls are never written, because the view writes below use the same mask.
            depositMoney = null;
            leaseDaysDesc = null;
            payPriceMoney = null;
            name = null;
            servicePriceMoney = null;
            totalPriceMoney = null;
        }
        if (goodsDetailDirty != 0) {
            // The image goes through the app's own adapter with the possibly null icon URL, while
            // the texts use the stock TextView adapter.
            ViewBindingAdapters.bindImageUrl(this.goodsImage, iconUrl);
            TextViewBindingAdapter.setText(this.depositPriceText, depositMoney);
            TextViewBindingAdapter.setText(this.goodsNameText, name);
            TextViewBindingAdapter.setText(this.leaseDaysText, leaseDaysDesc);
            TextViewBindingAdapter.setText(this.servicePriceText, servicePriceMoney);
            TextViewBindingAdapter.setText(this.totalPriceText, totalPriceMoney);
            TextViewBindingAdapter.setText(this.payPriceText, payPriceMoney);
        }
    }
}
