/*
 * Maps the week screen's views by id into five slots and passes the back button, the tvJin label,
 * the week tabs and the pager to its base class. No values are bound, so the dirty flag set by
 * invalidateAll is only cleared again when executeBindings runs.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.pelnonix.yunwei.R;

import github.xuqk.kdtablayout.KDTabLayout;

public class HomeActivityPregnantBindingImpl extends HomeActivityPregnantBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_jin, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        // Slots 1 to 4 line up with the constructor arguments in the same order; slot 0 is the
        // LinearLayout root.
        sViewsWithIds.put(R.id.viewpager2, 4);
    }
    /**
     * Starts with every bit set; the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public HomeActivityPregnantBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private HomeActivityPregnantBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (KDTabLayout) bindings[3]
            , (ViewPager2) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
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
        // Nothing is stored; the method reports success for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, changes never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
