/*
 * Builds an ActivityDialogUpdateBinding from a seven-slot view array: slot 0 is the root
 * LinearLayout, and slots 1 to 6 are filled from the six ids in sViewsWithIds. Five TextViews pass
 * to the superclass, and slot 1 is cast locally. invalidateAll sets mDirtyFlags to 0x1 and
 * requests a rebind, and executeBindings clears it.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityDialogUpdateBindingImpl extends ActivityDialogUpdateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362742, 1);
        sViewsWithIds.put(2131362756, 2);
        sViewsWithIds.put(2131362562, 3);
        sViewsWithIds.put(2131362737, 4);
        sViewsWithIds.put(2131362539, 5);
        sViewsWithIds.put(2131362604, 6);
    }

    public long mDirtyFlags = -1L;

    public ActivityDialogUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityDialogUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives slots in the order 5, 3, 6, 4, 2 rather than slot order, so
        // changing either the id map or this list changes which TextView each field gets.
        super(bindingComponent, root, (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[2]);
        TextView firstText = (TextView) bindings[1];
        ((LinearLayout) bindings[0]).setTag(null);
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
        // Returns false because no observable field is registered, so data changes never trigger a
        // rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
