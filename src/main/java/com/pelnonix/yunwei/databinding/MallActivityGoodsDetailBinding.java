/*
 * Gives typed access to the goods detail views and holds the bindable view model whose values
 * drive the image and texts. The base class reserves two observable slots, matching the two values
 * the implementation watches. setViewModel is left to the subclass, which records the model, marks
 * bindings dirty and schedules a rebind.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.modules.mall.viewmodel.GoodsDetailViewModel;

/**
 * Views of the goods detail screen. The top image follows viewModel.firstBannerImg, the
 * name and price texts follow viewModel.goodsDetail.
 */
public abstract class MallActivityGoodsDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvGoodsDetail;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView leaseDaysText;

  /**
   * Meant to change through setViewModel; assigning the field directly sets no dirty bit, so the
   * views would not refresh.
   */
  @Bindable
  public GoodsDetailViewModel mViewModel;

  public MallActivityGoodsDetailBinding(Object _bindingComponent, View _root,
      RecyclerView rvGoodsDetail,
      TextView tvBuy,
      TextView tvHospitalName,
      ImageView topImage,
      TextView goodsNameText,
      TextView priceText,
      TextView leaseDaysText) {
    // Two observed slots: slot 0 for the banner image field and slot 1 for the goods detail
    // LiveData.
    super(_bindingComponent, _root, 2);
    this.rvGoodsDetail = rvGoodsDetail;
    this.tvBuy = tvBuy;
    this.tvHospitalName = tvHospitalName;
    this.topImage = topImage;
    this.goodsNameText = goodsNameText;
    this.priceText = priceText;
    this.leaseDaysText = leaseDaysText;
  }

  public abstract void setViewModel(@Nullable GoodsDetailViewModel viewModel);

  @Nullable
  public GoodsDetailViewModel getViewModel() {
    return mViewModel;
  }
}
