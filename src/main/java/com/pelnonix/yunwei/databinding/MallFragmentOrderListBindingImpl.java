/*
 * Binds the list fragment layout, whose root is the SwipeRefreshLayout holding a RecyclerView
 * found by id. There are no variables or observed fields, so the only state is a dirty bit.
 * invalidateAll sets it, and executeBindings clears it without touching any view.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MallFragmentOrderListBindingImpl extends MallFragmentOrderListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView goes to slot 1. Slot 0 is the root itself, which the constructor casts
        // to SwipeRefreshLayout, so the layout's root must be that type.
        sViewsWithIds.put(2131362369, 1);
    }
    public long mDirtyFlags = -1L;

    public MallFragmentOrderListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private MallFragmentOrderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[1]
            , (SwipeRefreshLayout) bindings[0]
            );
        // swipeRefresh is the root view, so this clears the root's tag before setRootTag attaches
        // the binding to it.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No view takes data, so a pass only resets the bit that hasPendingBindings reads.
            mDirtyFlags = 0;
        }
    }
}
