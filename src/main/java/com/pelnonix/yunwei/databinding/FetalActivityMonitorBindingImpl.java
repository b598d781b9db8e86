/*
 * Builds FetalActivityMonitorBinding from an inflated root. The static table maps each view id to
 * a slot, and mapBindings fills an array of 15 slots, with slot 0 holding the root. The private
 * constructor then casts those slots into the base fields. The binding has no variables and
 * watches no fields, so the dirty flag only records that a first pass is pending, and
 * executeBindings clears it without writing to any view.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelnonix.yunwei.R;

public class FetalActivityMonitorBindingImpl extends FetalActivityMonitorBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        // Each slot must stay below the 15 passed to mapBindings and must match a cast in the
        // private constructor. For example, R.id.btn_over goes to slot 14, which becomes btnOver.
        sViewsWithIds.put(R.id.layout_data, 1);
        sViewsWithIds.put(R.id.tv_heart_rate, 2);
        sViewsWithIds.put(R.id.tv_toco, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_fm_count, 5);
        sViewsWithIds.put(R.id.tv_beat_count, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
        sViewsWithIds.put(R.id.layout_content, 8);
        sViewsWithIds.put(R.id.fetal_chart, 9);
        sViewsWithIds.put(R.id.tv_explain, 10);
        sViewsWithIds.put(R.id.btn_start_record, 11);
        sViewsWithIds.put(R.id.tv_toco_zero, 12);
        sViewsWithIds.put(R.id.btn_record_move, 13);
        sViewsWithIds.put(R.id.btn_over, 14);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    public long mDirtyFlags = -1L;

    public FetalActivityMonitorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private FetalActivityMonitorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[11]
            , (com.pelnonix.yunwei.modules.fetalHeart.view.MonitorView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Slot 0 is the root, and its tag is cleared just above. The root must be a LinearLayout,
        // or that cast throws. This call then stores the binding itself on the root view.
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
        // Nothing is stored, and true is returned for every variable id.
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
