/*
 * Holds typed references to the unpaid order screen's views, from the back arrow and payment
 * choice to the price, countdown and remark texts. It also carries the bindable view model those
 * texts follow. The base class is given two observable slots, one per watched value. No getter or
 * abstract setter is declared for the view model here; it is exposed only as a public field.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailReadyPayViewModel;
import com.rishabhharit.roundedimageview.RoundedImageView;

/**
 * Views of an unpaid order. The texts follow viewModel.orderDetail and viewModel.countDown
 * (two observed LiveData).
 */
public abstract class MallActivityOrderDetailWaitPayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioGroup rgPay;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView depositPriceText;

  @NonNull
  public final TextView hospitalNameText;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView serviceNameText;

  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView servicePriceText;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final TextView inHospitalText;

  /**
   * A plain public field: assigning it directly sets no dirty bit and notifies no listener.
   */
  @Bindable
  public OrderDetailReadyPayViewModel viewModel;

  public MallActivityOrderDetailWaitPayBinding(Object _bindingComponent, View _root,
      ImageView ivBack,
      RadioGroup rgPay,
      RoundedImageView goodsImage,
      TextView tvCancel,
      TextView depositPriceText,
      TextView hospitalNameText,
      TextView goodsNameText,
      TextView orderNoText,
      TextView createTimeText,
      TextView tvPay,
      TextView serviceNameText,
      TextView countDownText,
      TextView remarkText,
      TextView servicePriceText,
      TextView totalPriceText,
      TextView inHospitalText) {
    // Slot count for the base class; it has to equal the number of values registered for
    // observation, here two.
    super(_bindingComponent, _root, 2);
    this.ivBack = ivBack;
    this.rgPay = rgPay;
    this.goodsImage = goodsImage;
    this.tvCancel = tvCancel;
    this.depositPriceText = depositPriceText;
    this.hospitalNameText = hospitalNameText;
    this.goodsNameText = goodsNameText;
    this.orderNoText = orderNoText;
    this.createTimeText = createTimeText;
    this.tvPay = tvPay;
    this.serviceNameText = serviceNameText;
    this.countDownText = countDownText;
    this.remarkText = remarkText;
    this.servicePriceText = servicePriceText;
    this.totalPriceText = totalPriceText;
    this.inHospitalText = inHospitalText;
  }
}
