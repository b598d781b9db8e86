/*
 * Fills a baby row's name, birth time and age texts from the BabyItem given to setItem. setItem
 * and invalidateAll each set a bit in mDirtyFlags and ask for a rebind; executeBindings then takes
 * and clears the bits under the lock and copies the three strings into their TextViews. The row's
 * other views are only looked up by id.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.my.data.BabyItem;

public class MyItemBabyBindingImpl extends MyItemBabyBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids of the views that have no binding expression, with the index mapBindings stores each
        // at; the three text views are found through their binding tags at indexes 1 to 3, and the
        // root at 0.
        sViewsWithIds.put(R.id.cl_baby, 4);
        sViewsWithIds.put(R.id.iv_select, 5);
        sViewsWithIds.put(R.id.iv_sex, 6);
        sViewsWithIds.put(R.id.iv_current, 7);
    }
    /**
     * Bit 0x1 means the item changed and bit 0x2 means invalidateAll; starting from all bits set
     * keeps hasPendingBindings true until the first pass.
     */
    public long mDirtyFlags = -1L;

    public MyItemBabyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private MyItemBabyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        this.tvBabyName.setTag(null);
        this.tvBirthTime.setTag(null);
        this.tvAge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only the babyItem variable id is accepted; any other id returns false and nothing is
        // stored.
        if (BR.babyItem == variableId) {
            setItem((BabyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable BabyItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll: if setItem runs before the first
            // pass, the flags become 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.babyItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setItem that arrives while the views are being
            // written sets a fresh bit and is bound on the next pass rather than lost.
            mDirtyFlags = 0;
        }
        BabyItem item = mItem;
        String babyName = null;
        String birthTime = null;
        String age = null;

        // Mask 0x3 covers both bits, so either a new item or a full invalidate rewrites all three
        // texts; with a null item each text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                babyName = item.getBabyName();
                birthTime = item.getBirthTime();
                age = item.getAge();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvBabyName, babyName);
            TextViewBindingAdapter.setText(this.tvBirthTime, birthTime);
            TextViewBindingAdapter.setText(this.tvAge, age);
        }
    }
}
