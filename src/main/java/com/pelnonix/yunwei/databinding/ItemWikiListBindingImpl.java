/*
 * Binds one wiki list row. setWiki stores the wiki, sets dirty bit 0x1 and asks for a rebind, and
 * executeBindings later copies the wiki's name into titleText. Bit 0x2 is the full-invalidate bit
 * that the constructor sets, so the first pass always writes the title. Dirty bits are read and
 * written under the object's lock, and the nested RecyclerView is only looked up here, never
 * bound.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.modules.home.data.YunweiWiki;

/**
 * Shows the name of mWiki; the adapter fills the nested grid with its children.
 */
public class ItemWikiListBindingImpl extends ItemWikiListBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView has no binding expression, so it is found by its view id and placed at
        // slot 2 of the three-slot bindings array.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any pass can run.
     */
    public long mDirtyFlags = -1L;

    public ItemWikiListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemWikiListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Once mapBindings has found the views through their tags, the tags are cleared so the
        // views' tag slot is free again.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x2 alone is enough: executeBindings tests mask
                // 0x3, so this bit rebinds the title just like a setWiki call.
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
        if (BR.wikiItem == variableId) {
            setWiki((YunweiWiki) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWiki(@Nullable YunweiWiki Wiki) {
        this.mWiki = Wiki;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.wikiItem);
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
            // Taking the flags and clearing them under the lock means a setWiki that arrives
            // during this pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        YunweiWiki wiki = mWiki;
        String name = null;

        // Mask 0x3 covers both the variable bit and the invalidate bit. A null wiki leaves name
        // null, which empties the title.
        if ((dirtyFlags & 0x3L) != 0) {
            if (wiki != null) {
                name = wiki.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, name);
        }
    }
}
