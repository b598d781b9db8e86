/*
 * Declares the views of the account cancel form and the MyCancelAccountViewModel behind them. The
 * constructor keeps the back button, the title and six form views as final fields, and mViewModel
 * holds the model the subclass reads from.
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

import com.pelnonix.yunwei.modules.my.viewmodel.MyCancelAccountViewModel;

/**
 * Views of the account cancel form: mobile and SMS code (two-way into viewModel), their
 * clear buttons, the code button and the confirm button.
 */
public abstract class MyActivityCancelAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final ImageButton ibPhoneClear;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageButton ibCodeClear;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView btnCance;

  /**
   * Null until setViewModel; getViewModel returns it unchanged.
   */
  @Bindable
  public MyCancelAccountViewModel mViewModel;

  public MyActivityCancelAccountBinding(Object _bindingComponent, View _root,
      ImageButton ibBack,
      TextView tvTitle,
      EditText etMobile,
      ImageButton ibPhoneClear,
      EditText etCode,
      ImageButton ibCodeClear,
      TextView tvGetCode,
      TextView btnCance) {
    // Eight observable slots, one for each model field the subclass watches.
    super(_bindingComponent, _root, 8);
    this.ibBack = ibBack;
    this.tvTitle = tvTitle;
    this.etMobile = etMobile;
    this.ibPhoneClear = ibPhoneClear;
    this.etCode = etCode;
    this.ibCodeClear = ibCodeClear;
    this.tvGetCode = tvGetCode;
    this.btnCance = btnCance;
  }

  /**
   * Null is accepted; the fields then show empty or default values on the next pass.
   */
  public abstract void setViewModel(@Nullable MyCancelAccountViewModel viewModel);

  @Nullable
  public MyCancelAccountViewModel getViewModel() {
    return mViewModel;
  }
}
