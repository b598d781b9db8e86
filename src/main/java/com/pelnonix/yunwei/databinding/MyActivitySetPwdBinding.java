/*
 * Abstract base for the password form binding. It holds the eleven views its subclass resolves,
 * the view model field and a getter for it. The setter is left to the subclass, which also raises
 * the dirty bit and schedules the rebind.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.my.viewmodel.MySetPwdViewModel;

/**
 * Views of the password form: mobile, SMS code, new password and its confirmation, each
 * two-way into viewModel with its clear button; the code and confirm buttons.
 */
public abstract class MyActivitySetPwdBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageButton ibPhoneClear;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageButton ibCodeClear;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final ImageButton ibPwdClear;

  @NonNull
  public final EditText etSurePwd;

  @NonNull
  public final ImageButton ibSurePwdClear;

  @NonNull
  public final TextView btnSure;

  /**
   * Set by the subclass's setViewModel, which follows the assignment with
   * notifyPropertyChanged(BR.viewModel).
   */
  @Bindable
  public MySetPwdViewModel mViewModel;

  public MyActivitySetPwdBinding(Object _bindingComponent, View _root,
      ImageButton ibBack,
      EditText etPhone,
      ImageButton ibPhoneClear,
      EditText etCode,
      ImageButton ibCodeClear,
      TextView tvGetCode,
      EditText etPwd,
      ImageButton ibPwdClear,
      EditText etSurePwd,
      ImageButton ibSurePwdClear,
      TextView btnSure) {
    // 13 observable-field slots, one for each field the subclass registers, numbered 0 to 12.
    super(_bindingComponent, _root, 13);
    this.ibBack = ibBack;
    this.etPhone = etPhone;
    this.ibPhoneClear = ibPhoneClear;
    this.etCode = etCode;
    this.ibCodeClear = ibCodeClear;
    this.tvGetCode = tvGetCode;
    this.etPwd = etPwd;
    this.ibPwdClear = ibPwdClear;
    this.etSurePwd = etSurePwd;
    this.ibSurePwdClear = ibSurePwdClear;
    this.btnSure = btnSure;
  }

  /**
   * Implementations must store the model, mark it dirty and schedule a rebind; storing it alone
   * would leave the views stale.
   */
  public abstract void setViewModel(@Nullable MySetPwdViewModel viewModel);

  /**
   * Returns the model last set, or null before any set.
   */
  @Nullable
  public MySetPwdViewModel getViewModel() {
    return mViewModel;
  }
}
