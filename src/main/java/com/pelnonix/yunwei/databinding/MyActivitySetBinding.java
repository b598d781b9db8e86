/*
 * Abstract binding exposing the five settings rows, each a TextView its subclass resolves by id;
 * it holds no view model.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the settings screen.
 */
public abstract class MyActivitySetBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvModifyPwd;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvCancelAccount;

  @NonNull
  public final TextView tvLogout;

  public MyActivitySetBinding(Object _bindingComponent, View _root,
      TextView tvModifyPwd,
      TextView tvAbout,
      TextView tvVersion,
      TextView tvCancelAccount,
      TextView tvLogout) {
    // Zero observable-field slots are reserved, since no variable is bound.
    super(_bindingComponent, _root, 0);
    this.tvModifyPwd = tvModifyPwd;
    this.tvAbout = tvAbout;
    this.tvVersion = tvVersion;
    this.tvCancelAccount = tvCancelAccount;
    this.tvLogout = tvLogout;
  }
}
