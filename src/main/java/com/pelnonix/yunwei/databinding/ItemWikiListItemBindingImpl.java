/*
 * Binds a Children item to its cell. setItem stores the item, sets dirty bit 0x1 and requests a
 * rebind, and executeBindings later loads the item's image URL into image through
 * ViewBindingAdapters.bindImageUrl and its name into nameText. Bit 0x2 marks a full invalidate,
 * which the constructor sets so the first pass fills both views. The item is not observed, so
 * changes inside it show only after setItem or invalidateAll is called again.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.BR;
import com.pelnonix.yunwei.modules.home.data.YunweiWiki.Children;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class ItemWikiListItemBindingImpl extends ItemWikiListItemBinding {

    public long mDirtyFlags = -1L;

    public ItemWikiListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No view-id map is passed because all three views carry expressions, so each is found
        // through its layout tag at slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ItemWikiListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayout) bindings[0]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.clickView.setTag(null);
        this.image.setTag(null);
        this.nameText.setTag(null);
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
        // Returns false for any other id, so a caller that sets a variable this layout lacks can
        // detect it.
        if (BR.wikiItem == variableId) {
            setItem((Children) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Children Item) {
        this.mItem = Item;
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
            // Clearing before reading the item means a setItem during this pass leaves bit 0x1 set
            // for one more pass.
            mDirtyFlags = 0;
        }
        Children item = mItem;
        String imgUrl = null;
        String name = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item both values stay null, so the image adapter and the text receive
            // null instead of the previous item's data.
            if (item != null) {
                imgUrl = item.getImgUrl();
                name = item.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.bindImageUrl(this.image, imgUrl);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
