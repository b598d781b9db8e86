/*
 * Typed handles on the order detail views, plus the bindable OrderDetailViewModel that drives
 * them. The base class reserves one observable slot, for the order detail LiveData the
 * implementation watches. The subclass fills the fields from its inflated slots and implements
 * setViewModel. statusLayout is held by id only and gets no bound value.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

/**
 * Views of an order detail. The goods and order texts follow viewModel.orderDetail; the
 * bottom button shows only for a cancelled (-1) or an enabled (2) order.
 */
public abstract class MallActivityOrderDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView statusLayout;

  @NonNull
  public final TextView tvBottomBtn;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView hospitalNameText;

  @NonNull
  public final TextView totalPriceText;

  /**
   * Meant to change through setViewModel, so that the dirty flag and rebind follow; a direct
   * assignment refreshes nothing.
   */
  @Bindable
  public OrderDetailViewModel mViewModel;

  public MallActivityOrderDetailBinding(Object _bindingComponent, View _root,
      TextView statusLayout,
      TextView tvBottomBtn,
      RoundedImageView goodsImage,
      TextView goodsNameText,
      TextView orderNoText,
      TextView createTimeText,
      TextView hospitalNameText,
      TextView totalPriceText) {
    // One watched value: the orderDetail LiveData, in slot 0.
    super(_bindingComponent, _root, 1);
    this.statusLayout = statusLayout;
    this.tvBottomBtn = tvBottomBtn;
    this.goodsImage = goodsImage;
    this.goodsNameText = goodsNameText;
    this.orderNoText = orderNoText;
    this.createTimeText = createTimeText;
    this.hospitalNameText = hospitalNameText;
    this.totalPriceText = totalPriceText;
  }

  public abstract void setViewModel(@Nullable OrderDetailViewModel viewModel);

  @Nullable
  public OrderDetailViewModel getViewModel() {
    return mViewModel;
  }
}
