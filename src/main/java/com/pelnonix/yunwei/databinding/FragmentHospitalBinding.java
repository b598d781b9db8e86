/*
 * Exposes the hospital tab's fourteen views as final fields, each set once by the constructor, and
 * holds the HospitalFragmentViewModel in mViewModel. FragmentHospitalBindingImpl implements
 * setViewModel, which stores the model and schedules a rebind that reads its observable fields
 * into the header views. getViewModel returns the stored model, which is null until one is set.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.hospital.viewmodel.HospitalFragmentViewModel;

/**
 * Views of the hospital tab. The picture, name and address of the current hospital
 * follow viewModel.imgUrl, hospitalName and hospitalAddress.
 */
public abstract class FragmentHospitalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHospitalPic;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvHospitalIntroduce;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View vHospitalBg;

  @NonNull
  public final TextView tvChooseHospital;

  @NonNull
  public final RecyclerView rvIcons;

  @NonNull
  public final TextView tvMonitor;

  @NonNull
  public final TextView tvJaundice;

  @NonNull
  public final RecyclerView rvGoods;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final View viewTitleBackground;

  @NonNull
  public final TextView tvTitle;

  /**
   * BR.viewModel names this property, and setVariable in the subclass routes that id to
   * setViewModel. Writing the field directly sets no dirty bit and requests no rebind, whereas
   * setViewModel does both.
   */
  @Bindable
  public HospitalFragmentViewModel mViewModel;

  public FragmentHospitalBinding(Object _bindingComponent, View _root,
      ImageView ivHospitalPic,
      TextView tvHospitalName,
      TextView tvHospitalIntroduce,
      SwipeRefreshLayout refreshLayout,
      NestedScrollView scrollView,
      View vHospitalBg,
      TextView tvChooseHospital,
      RecyclerView rvIcons,
      TextView tvMonitor,
      TextView tvJaundice,
      RecyclerView rvGoods,
      ConstraintLayout layoutTitle,
      View viewTitleBackground,
      TextView tvTitle) {
    // 3 reserves local field slots 0 to 2, which the subclass uses for the imgUrl, hospitalName
    // and hospitalAddress observables.
    super(_bindingComponent, _root, 3);
    this.ivHospitalPic = ivHospitalPic;
    this.tvHospitalName = tvHospitalName;
    this.tvHospitalIntroduce = tvHospitalIntroduce;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.vHospitalBg = vHospitalBg;
    this.tvChooseHospital = tvChooseHospital;
    this.rvIcons = rvIcons;
    this.tvMonitor = tvMonitor;
    this.tvJaundice = tvJaundice;
    this.rvGoods = rvGoods;
    this.layoutTitle = layoutTitle;
    this.viewTitleBackground = viewTitleBackground;
    this.tvTitle = tvTitle;
  }

  /**
   * In FragmentHospitalBindingImpl this stores the model, sets dirty bit 0x8 and requests a
   * rebind. null is accepted, and it leads to null being passed to the three header views.
   */
  public abstract void setViewModel(@Nullable HospitalFragmentViewModel viewModel);

  @Nullable
  public HospitalFragmentViewModel getViewModel() {
    return mViewModel;
  }
}
