package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel;

/**
 * Holds the forget-password screen's button, text field, two image buttons and its view model.
 */
public abstract class LoginActivityForgetPwdBinding extends ViewDataBinding {
  @Bindable
  public RetrievePwdViewModel mRetrievePwdViewModel;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final ImageButton toggleButton;

  public LoginActivityForgetPwdBinding(Object _bindingComponent, View _root, Button button,
      EditText editText, ImageButton clearButton, ImageButton toggleButton) {
    // Reserves three observed field slots for values the layout watches.
    super(_bindingComponent, _root, 3);
    this.button = button;
    this.editText = editText;
    this.clearButton = clearButton;
    this.toggleButton = toggleButton;
  }
}
