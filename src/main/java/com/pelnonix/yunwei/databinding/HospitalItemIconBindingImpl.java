/*
 * Shows one AppFunctionVo as an icon item. setAppFunction stores the value and requests a rebind,
 * and executeBindings later loads its image URL into the rounded image through
 * ViewBindingAdapters.bindImageUrl and writes its function name into the label. Only dirty bits
 * 0x1 (value set) and 0x2 (invalidate all) are used, and both are read and cleared under the
 * object's lock.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class HospitalItemIconBindingImpl extends HospitalItemIconBinding {

    public HospitalItemIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all three slots, 0 to 2, are views tagged for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private HospitalItemIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags mapBindings used to find the views.
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass write both views even before any value is set,
                // passing null for both.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted; any other id returns false with no change.
        if (8 == variableId) {
            setAppFunction((com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setAppFunction(@Nullable com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo AppFunction) {
        // Stores the value without touching views, so several calls before the next pass collapse
        // into one executeBindings.
        this.mAppFunction = AppFunction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Returns false for every field, so an edit inside an AppFunctionVo does not update the item
     * until setAppFunction is called again.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AppFunctionVo appFunction = mAppFunction;
        String appFunctionImgUrl = null;
        long changed = dirtyFlags & 0x3L;
        String appFunctionFunctionName;

        // A null AppFunctionVo leaves both the URL and the name null, and both views are still
        // written with those nulls.
        if (changed != 0L && appFunction != null) {
            appFunctionFunctionName = appFunction.getFunctionName();
            appFunctionImgUrl = appFunction.getImgUrl();
        } else {
            appFunctionFunctionName = null;
        }
        // Views are written only when bit 0x1 or 0x2 was set in the snapshot.
        if (changed != 0L) {
            ViewBindingAdapters.bindImageUrl(this.icon, appFunctionImgUrl);
            TextViewBindingAdapter.setText(this.nameText, appFunctionFunctionName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
