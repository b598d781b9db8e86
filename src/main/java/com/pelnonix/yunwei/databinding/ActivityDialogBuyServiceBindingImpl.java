/*
 * Builds an ActivityDialogBuyServiceBinding from a six-slot view array: slot 0 is the root
 * LinearLayout, and slots 1 to 5 are filled from the five ids in sViewsWithIds. Four of those
 * views become superclass fields, and slot 2 is cast to View locally. invalidateAll sets
 * mDirtyFlags to 0x1 and requests a rebind, and executeBindings resets it to 0.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityDialogBuyServiceBindingImpl extends ActivityDialogBuyServiceBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362742, 1);
        sViewsWithIds.put(2131362787, 2);
        sViewsWithIds.put(2131362794, 3);
        sViewsWithIds.put(2131362539, 4);
        sViewsWithIds.put(2131362737, 5);
    }

    public long mDirtyFlags = -1L;

    public ActivityDialogBuyServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus one per id entry. An id absent from the inflated layout leaves
        // its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityDialogBuyServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvCancel comes from slot 4, tvSure from slot 5, tvServiceDesc from slot 1
        // and separatorView from slot 3. Reordering the map changes which view each field gets.
        super(bindingComponent, root, (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[1], (View) bindings[3]);
        View secondView = (View) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Moves the flags from -1 to 0x1 and schedules the first executeBindings.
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
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
