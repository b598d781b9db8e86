/*
 * Fills a goods item view from a GoodsItemInfo by using dirty bits. setGoodsItem stores the item
 * and sets bit 0x1, invalidateAll sets bit 0x2, and either one asks the base class to schedule
 * executeBindings. executeBindings takes and clears the bits under the lock, reads name, icon URL,
 * lease days and total price, formats two resource strings, and writes text and image into the
 * views. mboundView4 is a text view outside the base class that receives the formatted price.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class MallItemGoodsBindingImpl extends MallItemGoodsBinding {

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any bind runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final TextView mboundView4;

    public MallItemGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots from the tagged views under root, with no includes and no
        // id-only lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }
    private MallItemGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Each mapped view has its binding tag cleared. setRootTag then attaches this binding to
        // root, and invalidateAll queues the first full bind.
        this.container.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.goodsImage.setTag(null);
        this.goodsName.setTag(null);
        this.leaseDaysText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 6, the goods item, is accepted, and any other id returns false with no
        // change. A value of another type throws ClassCastException on the cast.
        if (6 == variableId) {
            setGoodsItem((GoodsItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setGoodsItem(@Nullable GoodsItemInfo GoodsItem) {
        this.mGoodsItem = GoodsItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means a setGoodsItem that runs during this bind
        // sets a fresh bit and gets its own later rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsItemInfo goodsItem = mGoodsItem;
        String priceString = null;
        Object goodsItemLeaseDays = null;
        String goodsItemIconUrl = null;
        Double goodsItemTotalPrice = null;
        String goodsItemName = null;
        String leaseDaysString = null;

        // Either bit 0x1 or bit 0x2 leads to a full refresh. For example, after setGoodsItem alone
        // the flags are 0x1, and 0x1 & 0x3 is non-zero. With a null item every value stays null,
        // yet both strings are still formatted with a null argument.
        if ((dirtyFlags & 0x3L) != 0) {
                if (goodsItem != null) {
                    // read goodsItem.leaseDays
                    goodsItemLeaseDays = goodsItem.getLeaseDays();
                    // read goodsItem.iconUrl
                    goodsItemIconUrl = goodsItem.getIconUrl();
                    // read goodsItem.totalPrice
                    goodsItemTotalPrice = goodsItem.getTotalPrice();
                    // read goodsItem.name
                    goodsItemName = goodsItem.getName();
                }
                leaseDaysString = leaseDaysText.getResources().getString(2131886153, goodsItemLeaseDays);
                priceString = mboundView4.getResources().getString(2131886154, goodsItemTotalPrice);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, priceString);
            ViewBindingAdapters.bindImageUrl(this.goodsImage, goodsItemIconUrl);
            TextViewBindingAdapter.setText(this.goodsName, goodsItemName);
            TextViewBindingAdapter.setText(this.leaseDaysText, leaseDaysString);
        }
    }
}
