/*
 * Wires the about screen's views without binding any data. The constructor collects six view slots
 * from the inflated root, keeps the version and app-info text views in the base class, tags the
 * root with this binding and marks it dirty. With no variables or observables, executeBindings
 * only clears the dirty flags.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelnonix.yunwei.R;

public class MyActivityAboutBindingImpl extends MyActivityAboutBinding {

    /**
     * Maps view ids to slot numbers in the array mapBindings fills; slot 0 is the root, so ids
     * start at 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version_text, 1);
        sViewsWithIds.put(R.id.tv_app_info, 2);
        sViewsWithIds.put(R.id.titleLayout, 3);
        sViewsWithIds.put(R.id.tv_user_agreement, 4);
        sViewsWithIds.put(R.id.tv_privacy, 5);
    }
    /**
     * All bits are set until the constructor's invalidateAll sets this to 0x1.
     */
    public long mDirtyFlags = -1L;

    public MyActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private MyActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
