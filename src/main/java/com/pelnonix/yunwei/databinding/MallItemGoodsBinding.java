/*
 * Base binding for a goods item view. It keeps final references to a container, a rounded image
 * and two text views, and holds the bound GoodsItemInfo in mGoodsItem, which the concrete subclass
 * sets and pushes into those views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

public abstract class MallItemGoodsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  @NonNull
  public final TextView leaseDaysText;

  /**
   * Only the subclass's setGoodsItem also marks the binding dirty, so assigning this public field
   * directly does not queue a rebind.
   */
  @Bindable
  public GoodsItemInfo mGoodsItem;

  public MallItemGoodsBinding(Object _bindingComponent, View _root,
      ConstraintLayout container, RoundedImageView goodsImage, TextView goodsName,
      TextView leaseDaysText) {
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.leaseDaysText = leaseDaysText;
  }

  public abstract void setGoodsItem(@Nullable GoodsItemInfo goodsItem);

  @Nullable
  public GoodsItemInfo getGoodsItem() {
    return mGoodsItem;
  }
}
