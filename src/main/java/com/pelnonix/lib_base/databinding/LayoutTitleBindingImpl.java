/*
 * Builds a LayoutTitleBinding from a seven-slot view array: slot 0 is the root ConstraintLayout,
 * and slots 1 to 6 come from the ids in sViewsWithIds. Five of those views become superclass
 * fields. mDirtyFlags starts all-set, invalidateAll narrows it to 0x2, and executeBindings clears
 * it.
 */
package com.pelnonix.lib_base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.pelnonix.lib_base.R;
import com.pelnonix.lib_base.base.BaseViewModel;

public class LayoutTitleBindingImpl extends LayoutTitleBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_menu, 2);
        sViewsWithIds.put(R.id.iv_right, 3);
        sViewsWithIds.put(R.id.tv_menu, 4);
        sViewsWithIds.put(R.id.tv_titleText, 5);
        sViewsWithIds.put(R.id.view_red, 6);
    }

    public long mDirtyFlags = -1L;

    public LayoutTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LayoutTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: slot 0 is rootLayout, 1 is ivBack, 2 is ivMenu, 4
        // is tvMenu and 5 is tvTitleText. Slot 3 is not passed.
        super(bindingComponent, root, (ConstraintLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[5]);
        // These casts still check types: if the view with R.id.iv_right is not an ImageView,
        // construction throws ClassCastException.
        ImageView ivRight = (ImageView) bindings[3];
        View viewRed = (View) bindings[6];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2 rather than 0x1. Any nonzero value keeps hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for id 13, and any other id yields false. A non-null argument that is
        // not a BaseViewModel throws ClassCastException, while null passes the cast.
        if (13 == variableId) {
            BaseViewModel viewmodel = (BaseViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
