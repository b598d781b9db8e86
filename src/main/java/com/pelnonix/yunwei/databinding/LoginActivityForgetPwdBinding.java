/*
 * Holds a Button, an EditText, two ImageButtons and a bindable RetrievePwdViewModel for a layout
 * binding. A concrete subclass supplies the views it finds in the inflated layout.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel;

public abstract class LoginActivityForgetPwdBinding extends ViewDataBinding {
  @Bindable
  public RetrievePwdViewModel mRetrievePwdViewModel;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageButton ibPhoneClear;

  @NonNull
  public final ImageButton ibBack;

  public LoginActivityForgetPwdBinding(Object _bindingComponent, View _root, Button btnNext,
      EditText editText, ImageButton ibPhoneClear, ImageButton ibBack) {
    // The 3 passed to the base constructor sets how many observable fields the concrete binding
    // may register, addressed by local field ids 0 to 2.
    super(_bindingComponent, _root, 3);
    this.btnNext = btnNext;
    this.editText = editText;
    this.ibPhoneClear = ibPhoneClear;
    this.ibBack = ibBack;
  }
}
