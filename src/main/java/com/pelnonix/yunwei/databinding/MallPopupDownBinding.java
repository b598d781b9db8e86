/*
 * Base binding for a popup with a root ConstraintLayout, three option text views and a divider. It
 * only keeps final references to these views and tracks no observable fields, as the zero passed
 * to super shows.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MallPopupDownBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView firstOptionText;

  @NonNull
  public final TextView secondOptionText;

  @NonNull
  public final TextView thirdOptionText;

  /**
   * Typed as a plain View, so any view class may fill this slot.
   */
  @NonNull
  public final View divider;

  public MallPopupDownBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, TextView firstOptionText, TextView secondOptionText,
      TextView thirdOptionText, View divider) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.firstOptionText = firstOptionText;
    this.secondOptionText = secondOptionText;
    this.thirdOptionText = thirdOptionText;
    this.divider = divider;
  }
}
