/*
 * Declares the three views of a wiki sub-category cell and the Children item behind them. The
 * subclass implements setItem and does the binding, while getItem only returns the last item
 * stored.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.home.data.YunweiWiki.Children;
import com.rishabhharit.roundedimageview.RoundedImageView;

/**
 * One wiki sub-category cell; ItemWikiListItemBindingImpl fills it from mItem. A tap on
 * clickView opens the category's articles.
 */
public abstract class ItemWikiListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final TextView nameText;

  @Bindable
  public Children mItem;

  public ItemWikiListItemBinding(Object _bindingComponent, View _root,
      LinearLayout clickView,
      RoundedImageView image,
      TextView nameText) {
    // Passes 0 local fields because the item is a plain object, so no observable slots are
    // registered.
    super(_bindingComponent, _root, 0);
    this.clickView = clickView;
    this.image = image;
    this.nameText = nameText;
  }

  public abstract void setItem(@Nullable Children item);

  @Nullable
  public Children getItem() {
    return mItem;
  }
}
