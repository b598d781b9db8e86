/*
 * Binds the pregnancy state layout. mapBindings fills five slots from the id table, with slot 0
 * holding the root, and the three text views in slots 2 to 4 go to
 * FileActivityPregnantStateBinding in that order. No variable or field is bound, so a rebind pass
 * only clears the dirty flag.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.pelnonix.yunwei.R;

public class FileActivityPregnantStateBindingImpl extends FileActivityPregnantStateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // view ids mapped to their binding indices
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay under the 5 passed to mapBindings. tv_bei_yun, tv_pregnant and
        // tv_have_bb map to slots 2, 3 and 4, which is the order the constructor passes them.
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.tv_bei_yun, 2);
        sViewsWithIds.put(R.id.tv_pregnant, 3);
        sViewsWithIds.put(R.id.tv_have_bb, 4);
    }

    public long mDirtyFlags = -1L;

    public FileActivityPregnantStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FileActivityPregnantStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
        );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root in slot 0 has to be a LinearLayout for the cast above, and this call then
        // stores the binding on it.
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
        // No field is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
