/*
 * Binds the check-reminder layout: mapBindings looks up the five views by id once, the constructor
 * hands them to the base class in declaration order, and with no variables or watched fields every
 * rebind pass only clears the dirty flag.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.R;

public class HospitalActivityCheckReminderBindingImpl extends HospitalActivityCheckReminderBinding {

    /**
     * Id-to-slot table for mapBindings; slot 0 is the root ConstraintLayout, so the refresh
     * layout, list, mask, title text and back icon take slots 1 to 5.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.rv_check_reminders, 2);
        sViewsWithIds.put(R.id.v_title_mask, 3);
        sViewsWithIds.put(R.id.iv_title_mask, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
    }
    /**
     * All bits set until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public HospitalActivityCheckReminderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped ids; each cast below must match the view's type
        // in the layout, or construction throws ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private HospitalActivityCheckReminderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (SwipeRefreshLayout) bindings[1]
            , (RecyclerView) bindings[2]
            , (View) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules the pass that later runs executeBindings.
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
        // Accepts any id without storing it, as there are no variables to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are evaluated, so a pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
