/*
 * Builds the goods list binding from an inflated root. The static tables tell mapBindings which
 * view goes into which array slot, and the private constructor casts each slot into its field. The
 * layout binds no data, so the dirty-flag methods mostly pass work on to the included popup
 * binding. This keeps the popup invalidated, rebound and given a lifecycle owner together with
 * this binding.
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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.R;

public class MallActivityGoodsBindingImpl extends MallActivityGoodsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0, the seven id-tagged views at 1 to 7, and the included popup
        // layout at 8, which sits directly under the root (index 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"mall_popup_down"},
            new int[] {8},
            new int[] {R.layout.mall_popup_down});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the private constructor reads. For example, R.id.rv_goods lands
        // in bindings[6] and becomes rvGoods.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_hospital_name, 2);
        sViewsWithIds.put(R.id.tv_choose, 3);
        sViewsWithIds.put(R.id.iv_choose, 4);
        sViewsWithIds.put(R.id.swipe_refresh, 5);
        sViewsWithIds.put(R.id.rv_goods, 6);
        sViewsWithIds.put(R.id.v_popup_mask, 7);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before its first pass;
     * invalidateAll then narrows it to the single bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public MallActivityGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MallActivityGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TitleLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (SwipeRefreshLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (View) bindings[7]
            , (MallPopupDownBinding) bindings[8]
            );
        // Registers the popup as a child, so its pending bindings run as part of this binding's
        // pass.
        setContainedBinding(this.includePopup);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root view so this binding can later be looked up from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well keeps both in step; without it a full invalidate would
        // leave the popup's bindings untouched.
        includePopup.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the popup also counts, so anyone waiting on this binding waits
        // for the child too.
        if (includePopup.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The popup gets the same owner, so any LiveData it observes follows this screen's
        // lifecycle.
        includePopup.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag reset happens for this layout itself; the actual work of the pass is
            // running the popup's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includePopup);
    }
}
