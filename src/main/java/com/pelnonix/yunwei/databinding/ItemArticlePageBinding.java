/*
 * Abstract binding for an article card, holding a rounded image, an introduction line and a name
 * line that the implementation class fills from an ArticleHome.Article.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.home.data.ArticleHome;
import com.rishabhharit.roundedimageview.RoundedImageView;

public abstract class ItemArticlePageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the last article given to setArticle, possibly null; getArticle and the rebind pass read
   * it.
   */
  @Bindable
  public ArticleHome.Article mArticle;

  /**
   * rootLayout is a constraint layout inside the item, not the item's root view, which the
   * implementation casts to LinearLayout.
   */
  public ItemArticlePageBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, RoundedImageView image, TextView introText, TextView nameText) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.image = image;
    this.introText = introText;
    this.nameText = nameText;
  }

  public abstract void setArticle(@Nullable ArticleHome.Article article);

  @Nullable
  public ArticleHome.Article getArticle() {
    return mArticle;
  }
}
