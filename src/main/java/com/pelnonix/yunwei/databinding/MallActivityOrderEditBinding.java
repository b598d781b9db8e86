/*
 * Gives code for the order confirmation screen direct handles on its views and carries the
 * bindable OrderEditViewModel. The base class reserves one observable slot, for the single watched
 * goods detail value. Every view field is final and set once by the constructor.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.mall.viewmodel.OrderEditViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

/**
 * Views of the order confirmation screen. The goods and price texts follow
 * viewModel.goodsDetail (one observed LiveData).
 */
public abstract class MallActivityOrderEditBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgPay;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView depositPriceText;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView leaseDaysText;

  @NonNull
  public final TextView tvRemarkContent;

  @NonNull
  public final TextView servicePriceText;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final TextView payPriceText;

  /**
   * A plain public field: assigning it directly sets no dirty bit and notifies nothing.
   */
  @Bindable
  public OrderEditViewModel viewModel;

  public MallActivityOrderEditBinding(Object _bindingComponent, View _root,
      RadioGroup rgPay,
      RoundedImageView goodsImage,
      TextView tvBuy,
      TextView depositPriceText,
      TextView goodsNameText,
      TextView leaseDaysText,
      TextView tvRemarkContent,
      TextView servicePriceText,
      TextView totalPriceText,
      TextView payPriceText) {
    // One slot for the single watched LiveData; watching a second value would need this count
    // raised.
    super(_bindingComponent, _root, 1);
    this.rgPay = rgPay;
    this.goodsImage = goodsImage;
    this.tvBuy = tvBuy;
    this.depositPriceText = depositPriceText;
    this.goodsNameText = goodsNameText;
    this.leaseDaysText = leaseDaysText;
    this.tvRemarkContent = tvRemarkContent;
    this.servicePriceText = servicePriceText;
    this.totalPriceText = totalPriceText;
    this.payPriceText = payPriceText;
  }
}
