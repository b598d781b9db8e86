/*
 * Builds a CommonActivityWebBinding from a three-slot view array: slot 0 is the root LinearLayout,
 * slot 1 the TitleLayout and slot 2 the FrameLayout. mDirtyFlags starts at -1, invalidateAll sets
 * it to 0x1 and requests a rebind, and executeBindings clears it. With no variables bound,
 * clearing it is the whole rebind.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelnonix.lib_base.widgets.TitleLayout;

public class CommonActivityWebBindingImpl extends CommonActivityWebBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362496, 1);
        sViewsWithIds.put(2131362103, 2);
    }

    public long mDirtyFlags = -1L;

    public CommonActivityWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private CommonActivityWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, container first, so slot 2 comes before slot 1
        // here.
        super(bindingComponent, root, (FrameLayout) bindings[2], (TitleLayout) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Records this binding on root after the root's own tag is cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing under the lock pairs with hasPendingBindings, which reads the same field under
        // it.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
