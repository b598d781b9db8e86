/*
 * Builds an ActivityDialogPrivacyBinding from an eight-slot view array: slot 0 is the root
 * LinearLayout, and slots 1 to 7 come from the seven ids in sViewsWithIds, one of them the
 * material library's R.id.scrollView. Three TextViews go to the superclass, and slots 1, 2, 4 and
 * 5 are type-checked by local casts. mDirtyFlags starts all-set; invalidateAll sets 0x1 and
 * schedules a rebind, and executeBindings clears it.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.R;

public class ActivityDialogPrivacyBindingImpl extends ActivityDialogPrivacyBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362742, 1);
        // This key comes from com.google.android.material.R, so the layout's scroll view must
        // carry that id for slot 2 to be filled.
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(2131362562, 3);
        sViewsWithIds.put(2131362793, 4);
        sViewsWithIds.put(2131362792, 5);
        sViewsWithIds.put(2131362737, 6);
        sViewsWithIds.put(2131362539, 7);
    }

    public long mDirtyFlags = -1L;

    public ActivityDialogPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityDialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvCancel comes from slot 7, tvContent from slot 3 and tvSure from
        // slot 6.
        super(bindingComponent, root, (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[6]);
        // A view in slot 2 that is not a ScrollView throws ClassCastException here. An absent one
        // leaves null, which casts without error.
        ScrollView scrollView = (ScrollView) bindings[2];
        TextView firstText = (TextView) bindings[1];
        View fifthView = (View) bindings[5];
        View fourthView = (View) bindings[4];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Narrows the flags from -1 to 0x1 and asks the base class to run executeBindings later.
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
