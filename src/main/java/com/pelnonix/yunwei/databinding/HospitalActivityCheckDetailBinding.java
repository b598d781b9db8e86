package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a check-up detail: the chosen date and the button that opens the date picker.
 */
public abstract class HospitalActivityCheckDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final TextView tvTime;

  public HospitalActivityCheckDetailBinding(Object _bindingComponent, View _root,
      ImageView ivTime,
      TextView tvTime) {
    super(_bindingComponent, _root, 0);
    this.ivTime = ivTime;
    this.tvTime = tvTime;
  }
}
