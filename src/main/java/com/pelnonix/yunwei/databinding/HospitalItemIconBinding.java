/*
 * Abstract binding for an icon item, holding a rounded image and a name label that the
 * implementation class fills from an AppFunctionVo in its setter and rebind pass.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo;
import com.rishabhharit.roundedimageview.RoundedImageView;

public abstract class HospitalItemIconBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the last value given to setAppFunction, possibly null; getAppFunction and the rebind
   * pass read it.
   */
  @Bindable
  public AppFunctionVo mAppFunction;

  /**
   * The three views come from binding slots chosen by the subclass constructor.
   */
  public HospitalItemIconBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout, RoundedImageView icon, TextView nameText) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.nameText = nameText;
  }

  public abstract void setAppFunction(@Nullable AppFunctionVo appFunction);

  @Nullable
  public AppFunctionVo getAppFunction() {
    return mAppFunction;
  }
}
