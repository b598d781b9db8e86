/*
 * Holds one timeline row's views as final fields set once by the constructor, plus the
 * CheckReminderInfo the row shows; the info is assigned through the abstract setter that the
 * subclass implements.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo;

/**
 * One check-up reminder on the timeline: the dot (icon1) between the line above (icon2)
 * and below (icon3), and the texts of the reminder card. Colours follow the status of
 * mCheckReminderInfo.
 */
public abstract class HospitalItemCheckReminderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView icon5;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTip1;

  /**
   * Assign through setCheckReminderInfo; this field only holds the value and triggers nothing by
   * itself.
   */
  @Bindable
  public CheckReminderInfo mCheckReminderInfo;

  /**
   * Argument order must match what the subclass reads; several TextViews sit side by side, so a
   * swap would not fail any cast.
   */
  public HospitalItemCheckReminderBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout,
      ImageView icon1,
      ImageView icon2,
      ImageView icon3,
      TextView icon5,
      TextView statusText,
      TextView timeText,
      TextView tip1,
      TextView title,
      TextView tvTip1) {
    // Zero local observable slots, so the binding registers no listeners on the info; later
    // changes to its contents do not update the row by themselves.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon5 = icon5;
    this.statusText = statusText;
    this.timeText = timeText;
    this.tip1 = tip1;
    this.title = title;
    this.tvTip1 = tvTip1;
  }

  /**
   * Abstract; how the value reaches the views is left to the subclass.
   */
  public abstract void setCheckReminderInfo(@Nullable CheckReminderInfo checkReminderInfo);

  /**
   * Returns the stored info as is, which is null until the setter has run with a value.
   */
  @Nullable
  public CheckReminderInfo getCheckReminderInfo() {
    return mCheckReminderInfo;
  }
}
