/*
 * Exposes the check-reminder screen's views as final fields filled once by the constructor, so
 * code driving the list, the refresh gesture and the title mask reaches them without lookups.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the check-up reminder list: the list, and over it a title bar whose white mask
 * (vTitleMask) fades while the list scrolls.
 */
public abstract class HospitalActivityCheckReminderBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCheckReminders;

  @NonNull
  public final View vTitleMask;

  @NonNull
  public final TextView ivTitleMask;

  @NonNull
  public final ImageView ivBack;

  /**
   * The subclass passes the views in this parameter order; two arguments of the same type could be
   * swapped without any cast failing.
   */
  public HospitalActivityCheckReminderBinding(Object _bindingComponent, View _root,
      SwipeRefreshLayout refreshLayout,
      RecyclerView rvCheckReminders,
      View vTitleMask,
      TextView ivTitleMask,
      ImageView ivBack) {
    // Zero watched fields, so the base class sets up no change listeners.
    super(_bindingComponent, _root, 0);
    this.refreshLayout = refreshLayout;
    this.rvCheckReminders = rvCheckReminders;
    this.vTitleMask = vTitleMask;
    this.ivTitleMask = ivTitleMask;
    this.ivBack = ivBack;
  }
}
