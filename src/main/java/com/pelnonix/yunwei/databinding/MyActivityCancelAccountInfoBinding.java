/*
 * Abstract binding that exposes one view, tvSure, which its subclass resolves from the layout and
 * passes in.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the notice shown before an account is cancelled.
 */
public abstract class MyActivityCancelAccountInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSure;

  public MyActivityCancelAccountInfoBinding(Object _bindingComponent, View _root,
      TextView tvSure) {
    // Zero observable-field slots are reserved, because this layout binds no variables.
    super(_bindingComponent, _root, 0);
    this.tvSure = tvSure;
  }
}
