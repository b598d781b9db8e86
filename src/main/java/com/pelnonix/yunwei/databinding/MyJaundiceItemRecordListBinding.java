/*
 * Base type for a jaundice record row: it keeps the row container and nine text views (status,
 * baby name and age, monitor time, account, review hint and doctor advice with its title) as final
 * fields, and the last RecordJaundiceItem set through setRecord in mRecord, which getRecord
 * returns. How the record reaches the views is up to the subclass.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.my.data.RecordJaundiceItem;

/**
 * One jaundice record; MyJaundiceItemRecordListBindingImpl fills it from mRecord. The
 * doctor rows show once the record has been read.
 */
public abstract class MyJaundiceItemRecordListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctl;

  @NonNull
  public final TextView tvDoctorAdvice;

  @NonNull
  public final TextView tvDoctorAdviceTitle;

  @NonNull
  public final TextView tvBabyName;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final TextView tvMonitorTime;

  @NonNull
  public final TextView tvBabyAge;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvReviewHint;

  @NonNull
  public final TextView tvStatus;

  /**
   * Null until setRecord is called; a later null is kept as well.
   */
  @Bindable
  public RecordJaundiceItem mRecord;

  public MyJaundiceItemRecordListBinding(Object _bindingComponent, View _root,
      ConstraintLayout ctl,
      TextView tvDoctorAdvice,
      TextView tvDoctorAdviceTitle,
      TextView tvBabyName,
      TextView tvAccountTitle,
      TextView tvMonitorTime,
      TextView tvBabyAge,
      TextView tvAccountName,
      TextView tvReviewHint,
      TextView tvStatus) {
    // 0: no observable fields are watched, so changes inside a record already set do not refresh
    // the row; setRecord must be called again.
    super(_bindingComponent, _root, 0);
    this.ctl = ctl;
    this.tvDoctorAdvice = tvDoctorAdvice;
    this.tvDoctorAdviceTitle = tvDoctorAdviceTitle;
    this.tvBabyName = tvBabyName;
    this.tvAccountTitle = tvAccountTitle;
    this.tvMonitorTime = tvMonitorTime;
    this.tvBabyAge = tvBabyAge;
    this.tvAccountName = tvAccountName;
    this.tvReviewHint = tvReviewHint;
    this.tvStatus = tvStatus;
  }

  public abstract void setRecord(@Nullable RecordJaundiceItem record);

  @Nullable
  public RecordJaundiceItem getRecord() {
    return mRecord;
  }
}
