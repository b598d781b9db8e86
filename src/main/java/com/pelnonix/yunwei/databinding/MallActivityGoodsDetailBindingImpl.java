/*
 * Keeps the goods detail views in step with GoodsDetailViewModel through a bitmask of dirty flags.
 * setViewModel and the two change callbacks set bits. executeBindings takes and clears the mask
 * under a lock, then re-reads only the groups whose bits are set. The banner URL goes to the top
 * image, and the goods detail's name, total price and lease days become the three texts. Each
 * re-read also re-registers its observer, so a replaced view model's values are the ones watched.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.mall.data.GoodsDetail;
import com.pelnonix.yunwei.modules.mall.viewmodel.GoodsDetailViewModel;

import app.ui.ViewBindingAdapters;

public class MallActivityGoodsDetailBindingImpl extends MallActivityGoodsDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 5 to 8 hold views found by id; slots 1 to 4 are the bound views, found by tag, and
        // slot 0 is the root. Slot 8 (titleLayout) is filled but no field takes it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_goods_detail, 5);
        sViewsWithIds.put(R.id.tv_buy, 6);
        sViewsWithIds.put(R.id.tv_hospital_name, 7);
        sViewsWithIds.put(R.id.titleLayout, 8);
    }
    /**
     * Bits: 0x1 means banner field changed, 0x2 view model replaced, 0x4 full invalidate, and 0x8
     * goods detail changed. -1 marks every bit as pending at start.
     */
    public long mDirtyFlags = -1L;

    public MallActivityGoodsDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private MallActivityGoodsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // These tags existed only so mapBindings could find the bound views; clearing them leaves
        // the views' tags free.
        this.topImage.setTag(null);
        this.goodsNameText.setTag(null);
        this.priceText.setTag(null);
        this.leaseDaysText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((GoodsDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable GoodsDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in both group masks (0x7 and 0xe), so a new model rereads the image and the
            // texts.
            mDirtyFlags |= 0x2L;
        }
        // Lets listeners on this binding know its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the registration calls in executeBindings: 0 for the banner field and
        // 1 for the LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstBannerImg((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelGoodsDetail((MutableLiveData<GoodsDetail>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelFirstBannerImg(ObservableField<String> firstBannerImg, int fieldId) {
        // Only a whole-value change (BR._all) marks the binding dirty; any other field id is
        // reported as not handled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGoodsDetail(MutableLiveData<GoodsDetail> goodsDetail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x8 is in mask 0xe but not in 0x7, so a LiveData update redoes only the
                    // three texts, not the image.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy, then clear, under the lock. A change arriving during the pass sets fresh bits
            // and leads to another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsDetailViewModel viewModel = mViewModel;
        String firstBannerImgValue = null;
        String name = null;
        String priceMoney = null;
        String leaseDaysDesc = null;

        // 0xf is the union of the two group masks: 0x7 covers banner, model and all, and 0xe
        // covers model, all and goods detail.
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: dirtyFlags 0x1 passes only this mask, so just the image is rebound. 0x8
            // passes only the 0xe test below, and 0x4 passes both.
            if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.firstBannerImg
                ObservableField<String> firstBannerImg = viewModel != null ? viewModel.getFirstBannerImg() : null;
                updateRegistration(0, firstBannerImg);
                firstBannerImgValue = firstBannerImg != null ? firstBannerImg.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.goodsDetail
                MutableLiveData<GoodsDetail> goodsDetailLiveData = viewModel != null ? viewModel.getGoodsDetail() : null;
                updateLiveDataRegistration(1, goodsDetailLiveData);
                GoodsDetail goodsDetail = goodsDetailLiveData != null ? goodsDetailLiveData.getValue() : null;
                Double totalPrice = null;
                Integer leaseDays = null;
                if (goodsDetail != null) {
                    name = goodsDetail.getName();
                    totalPrice = goodsDetail.getTotalPrice();
                    leaseDays = goodsDetail.getLeaseDays();
                }
                // When there is no goods detail, totalPrice and leaseDays stay null but are still
                // passed to the format resources, so these two texts are always rewritten.
                priceMoney = this.priceText.getResources().getString(R.string.mall_money_format, totalPrice);
                leaseDaysDesc = this.leaseDaysText.getResources().getString(R.string.mall_lease_days, leaseDays);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Gets null when the model or its banner field is missing.
            ViewBindingAdapters.bindImageUrl(this.topImage, firstBannerImgValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.goodsNameText, name);
            TextViewBindingAdapter.setText(this.priceText, priceMoney);
            TextViewBindingAdapter.setText(this.leaseDaysText, leaseDaysDesc);
        }
    }
}
