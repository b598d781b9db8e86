/*
 * Shows an ArticleHome.Article as a card. The constructor maps five view slots, setArticle stores
 * the article and requests a rebind, and executeBindings later writes the image URL, introduction
 * and name. Bit 0x1 marks a new article and 0x2 a full invalidate, and either one rewrites all
 * three views.
 */
package com.pelnonix.yunwei.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelnonix.yunwei.modules.home.data.ArticleHome;
import com.rishabhharit.roundedimageview.RoundedImageView;

import app.ui.ViewBindingAdapters;

public class ItemArticlePageBindingImpl extends ItemArticlePageBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This view id is given slot 4, which the constructor passes on as rootLayout; mapping it
        // by id lets mapBindings capture it.
        sViewsWithIds.put(2131361940, 4);
    }

    public ItemArticlePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the outer LinearLayout root, 1 to 3 are the bound views, and 4 is the
        // id-mapped layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ItemArticlePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 4 to rootLayout, 3 to image, 2 to introText and 1 to nameText.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[4]
            , (RoundedImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags are cleared on the root and the three bound views only; rootLayout was found by id
        // and keeps its tag.
        this.image.setTag(null);
        this.introText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the first pass write all three views, with nulls while no article
                // is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false.
        if (1 == variableId) {
            setArticle((com.pelnonix.yunwei.modules.home.data.ArticleHome.Article) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setArticle(@Nullable com.pelnonix.yunwei.modules.home.data.ArticleHome.Article Article) {
        // The view update waits for executeBindings; this records the article and the dirty bit
        // and notifies property-1 listeners.
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returns false, so changes inside the article object do not refresh the card until setArticle
     * is called again.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ArticleHome.Article article = mArticle;
        String articleImgUrl = null;
        long changed = dirtyFlags & 0x3L;
        String articleIntroduction;
        String articleName;

        // With a null article all three values stay null yet are still written below, so a reused
        // card's text is cleared.
        if (changed != 0L && article != null) {
            articleName = article.getName();
            articleImgUrl = article.getImgUrl();
            articleIntroduction = article.getIntroduction();
        } else {
            articleName = null;
            articleIntroduction = null;
        }
        if (changed != 0L) {
            ViewBindingAdapters.bindImageUrl(this.image, articleImgUrl);
            TextViewBindingAdapter.setText(this.introText, articleIntroduction);
            TextViewBindingAdapter.setText(this.nameText, articleName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
