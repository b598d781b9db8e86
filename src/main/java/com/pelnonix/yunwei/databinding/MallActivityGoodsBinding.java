/*
 * Holds typed references to the goods list screen's views so callers reach them without lookups.
 * The implementation class fills each final field once, in its constructor. No bindable variable
 * is declared here, so no field updates itself from data.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.lib_base.widgets.TitleLayout;

/**
 * Views of the goods list screen; includePopup is the service-type filter panel.
 */
public abstract class MallActivityGoodsBinding extends ViewDataBinding {
  @NonNull
  public final TitleLayout titleBar;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvChoose;

  @NonNull
  public final ImageView ivChoose;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final View vPopupMask;

  /**
   * The included popup arrives as its own binding object, not a plain View, so its views are
   * reached through this field's members.
   */
  @NonNull
  public final MallPopupDownBinding includePopup;

  public MallActivityGoodsBinding(Object _bindingComponent, View _root,
      TitleLayout titleBar,
      TextView tvHospitalName,
      TextView tvChoose,
      ImageView ivChoose,
      SwipeRefreshLayout swipeRefresh,
      RecyclerView rvGoods,
      View vPopupMask,
      MallPopupDownBinding includePopup) {
    // Zero is the number of observable slots the base class keeps for this binding, since no
    // expression in this layout watches a value.
    super(_bindingComponent, _root, 0);
    this.titleBar = titleBar;
    this.tvHospitalName = tvHospitalName;
    this.tvChoose = tvChoose;
    this.ivChoose = ivChoose;
    this.swipeRefresh = swipeRefresh;
    this.rvGoods = rvGoods;
    this.vPopupMask = vPopupMask;
    this.includePopup = includePopup;
  }
}
