/*
 * Declares the views of one order row and the OrderItemInfo it shows. The constructor takes the
 * eight views already found in the inflated row and keeps them as final fields, while mOrderItem
 * holds the bound item for the subclass to push into those views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo;
import com.rishabhharit.roundedimageview.RoundedImageView;

/**
 * One order row; MallItemOrderBindingImpl fills it from mOrderItem. actionText and
 * actionButton carry the ids tv_left_btn and tv_right_btn the list listens on.
 */
public abstract class MallItemOrderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView leaseDaysText;

  @NonNull
  public final TextView createTimeText;

  /**
   * Null until setOrderItem stores an item; getOrderItem returns it as is.
   */
  @Bindable
  public OrderItemInfo mOrderItem;

  public MallItemOrderBinding(Object _bindingComponent, View _root,
      ConstraintLayout container,
      RoundedImageView goodsImage,
      TextView actionText,
      TextView goodsNameText,
      TextView orderNoText,
      TextView actionButton,
      TextView leaseDaysText,
      TextView createTimeText) {
    // Zero observable slots, so nothing inside OrderItemInfo is watched for changes.
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.goodsImage = goodsImage;
    this.actionText = actionText;
    this.goodsNameText = goodsNameText;
    this.orderNoText = orderNoText;
    this.actionButton = actionButton;
    this.leaseDaysText = leaseDaysText;
    this.createTimeText = createTimeText;
  }

  /**
   * Takes null as well as an item.
   */
  public abstract void setOrderItem(@Nullable OrderItemInfo orderItem);

  @Nullable
  public OrderItemInfo getOrderItem() {
    return mOrderItem;
  }
}
