/*
 * Declares the introduction screen's views plus the viewModel variable; the subclass watches five
 * fields of the model and writes their values into the picture and four texts, while the app bar,
 * toolbar and title layout are only exposed for direct use.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.modules.hospital.viewmodel.IntroduceViewModel;

/**
 * Views of the hospital introduction. Picture, name, level, address and description
 * follow the ObservableFields of viewModel.
 */
public abstract class HospitalActivityIntroduceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final ImageView ivHospitalPic;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvHospitalLevel;

  @NonNull
  public final TextView tvHospitalAddress;

  @NonNull
  public final TextView tvHospitalDescription;

  /**
   * Assign through setViewModel, which also marks the binding dirty; writing this field directly
   * refreshes nothing.
   */
  @Bindable
  public IntroduceViewModel mViewModel;

  public HospitalActivityIntroduceBinding(Object _bindingComponent, View _root,
      AppBarLayout appBar,
      Toolbar toolbar,
      TitleLayout titleLayout,
      ImageView ivHospitalPic,
      TextView tvHospitalName,
      TextView tvHospitalLevel,
      TextView tvHospitalAddress,
      TextView tvHospitalDescription) {
    // Five local observable slots, one for each watched ObservableField of the view model.
    super(_bindingComponent, _root, 5);
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.titleLayout = titleLayout;
    this.ivHospitalPic = ivHospitalPic;
    this.tvHospitalName = tvHospitalName;
    this.tvHospitalLevel = tvHospitalLevel;
    this.tvHospitalAddress = tvHospitalAddress;
    this.tvHospitalDescription = tvHospitalDescription;
  }

  /**
   * The subclass stores the model, flags it dirty and schedules a rebind; passing null makes the
   * next pass drop the field registrations and set the four texts to null.
   */
  public abstract void setViewModel(@Nullable IntroduceViewModel viewModel);

  /**
   * Returns the stored model as is; no rebind is triggered.
   */
  @Nullable
  public IntroduceViewModel getViewModel() {
    return mViewModel;
  }
}
