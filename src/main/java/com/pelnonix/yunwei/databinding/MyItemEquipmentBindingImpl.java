/*
 * Fills a device row from the Equipment set through setItem: picture address, name and number.
 * setItem and invalidateAll mark bits in mDirtyFlags and request a rebind; executeBindings takes
 * and clears them under the lock, reads the three values once and writes them to the views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.modules.my.data.Equipment;

import app.ui.ViewBindingAdapters;

public class MyItemEquipmentBindingImpl extends MyItemEquipmentBinding {

    public long mDirtyFlags = -1L;

    public MyItemEquipmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A null id table: every view of this row carries a binding tag, so mapBindings places the
        // root at 0 and the picture and the two texts at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private MyItemEquipmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.equipmentImage.setTag(null);
        this.equipmentNameText.setTag(null);
        this.equipmentNoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh and 0x1, set by setItem, for a new item;
                // executeBindings treats both the same.
                mDirtyFlags = 0x2L;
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
        // equipmentItem is the only accepted id; others return false and leave mItem as it is.
        if (BR.equipmentItem == variableId) {
            setItem((Equipment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Equipment Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.equipmentItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting inside the lock means a setItem during the view writes leaves a new bit
            // and another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        Equipment item = mItem;
        String imgUrl = null;
        String equipmentName = null;
        String equipmentNo = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all three values null, so the picture call gets a null address
            // and both texts are set to null.
            if (item != null) {
                imgUrl = item.getImgUrl();
                equipmentName = item.getEquipmentName();
                equipmentNo = item.getEquipmentNo();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.bindImageUrl(this.equipmentImage, imgUrl);
            TextViewBindingAdapter.setText(this.equipmentNameText, equipmentName);
            TextViewBindingAdapter.setText(this.equipmentNoText, equipmentNo);
        }
    }
}
