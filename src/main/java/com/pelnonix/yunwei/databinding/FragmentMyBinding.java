/*
 * Holds typed references to the views of the "my" tab and the view model variable, and leaves the
 * view lookup and the update of the four counter labels to its concrete subclass. A caller hands
 * in the view model through setViewModel, the subclass stores it in mViewModel, and getViewModel
 * reads that same field back. Each view field is set once in the constructor and never changes
 * afterwards.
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

import com.pelnonix.yunwei.modules.my.viewmodel.MyViewModel;

/**
 * Views of the "my" tab: the profile card, the order counters (they follow
 * viewModel.orderStatusNumbers) and the entries to the other screens.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ImageView ivHeadPicture;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPregnantStatus;

  @NonNull
  public final TextView tvPregnantWeek;

  @NonNull
  public final TextView tvPregnantState;

  @NonNull
  public final TextView tvOrderAll;

  @NonNull
  public final ConstraintLayout clWaitPay;

  @NonNull
  public final ConstraintLayout clWaitEnable;

  @NonNull
  public final ConstraintLayout clEnable;

  @NonNull
  public final ConstraintLayout clOther;

  @NonNull
  public final TextView tvFetalRecord;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvBabyInfo;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvSet;

  @NonNull
  public final TextView tvCallPhone;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View viewTitleBackground;

  /**
   * tvWaitPayNum, tvWaitEnableNum, tvEnableNum and tvOtherNum are the counter labels, the only
   * views whose text and visibility these bindings write; the other view fields only receive their
   * references here.
   */
  @NonNull
  public final TextView tvWaitPayNum;

  @NonNull
  public final TextView tvWaitEnableNum;

  @NonNull
  public final TextView tvEnableNum;

  @NonNull
  public final TextView tvOtherNum;

  /**
   * Marked bindable so that setting it can notify listeners of the binding itself; it stays null
   * until setViewModel is called, and while it is null all four counters are hidden.
   */
  @Bindable
  public MyViewModel mViewModel;

  public FragmentMyBinding(Object _bindingComponent, View _root,
      ConstraintLayout clUserInfo,
      ImageView ivHeadPicture,
      TextView tvNickname,
      TextView tvPregnantStatus,
      TextView tvPregnantWeek,
      TextView tvPregnantState,
      TextView tvOrderAll,
      ConstraintLayout clWaitPay,
      ConstraintLayout clWaitEnable,
      ConstraintLayout clEnable,
      ConstraintLayout clOther,
      TextView tvFetalRecord,
      TextView tvDevice,
      TextView tvBabyInfo,
      TextView tvFeedback,
      TextView tvSet,
      TextView tvCallPhone,
      NestedScrollView scrollView,
      View viewTitleBackground,
      TextView tvWaitPayNum,
      TextView tvWaitEnableNum,
      TextView tvEnableNum,
      TextView tvOtherNum) {
    // The third argument reserves one slot for an observed field, which the subclass uses for the
    // order-counter LiveData of the view model.
    super(_bindingComponent, _root, 1);
    this.clUserInfo = clUserInfo;
    this.ivHeadPicture = ivHeadPicture;
    this.tvNickname = tvNickname;
    this.tvPregnantStatus = tvPregnantStatus;
    this.tvPregnantWeek = tvPregnantWeek;
    this.tvPregnantState = tvPregnantState;
    this.tvOrderAll = tvOrderAll;
    this.clWaitPay = clWaitPay;
    this.clWaitEnable = clWaitEnable;
    this.clEnable = clEnable;
    this.clOther = clOther;
    this.tvFetalRecord = tvFetalRecord;
    this.tvDevice = tvDevice;
    this.tvBabyInfo = tvBabyInfo;
    this.tvFeedback = tvFeedback;
    this.tvSet = tvSet;
    this.tvCallPhone = tvCallPhone;
    this.scrollView = scrollView;
    this.viewTitleBackground = viewTitleBackground;
    this.tvWaitPayNum = tvWaitPayNum;
    this.tvWaitEnableNum = tvWaitEnableNum;
    this.tvEnableNum = tvEnableNum;
    this.tvOtherNum = tvOtherNum;
  }

  /**
   * Implementations store the model and request a rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable MyViewModel viewModel);

  @Nullable
  public MyViewModel getViewModel() {
    // Returns null before the first setViewModel call.
    return mViewModel;
  }
}
