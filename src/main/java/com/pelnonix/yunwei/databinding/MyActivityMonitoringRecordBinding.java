/*
 * Abstract binding holding the record screen's tab strip and its ViewPager2; it has no view model.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import github.xuqk.kdtablayout.KDTabLayout;

/**
 * Views of the record screen: the record-type tabs and the pager of record lists.
 */
public abstract class MyActivityMonitoringRecordBinding extends ViewDataBinding {
  @NonNull
  public final KDTabLayout kdtTabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  public MyActivityMonitoringRecordBinding(Object _bindingComponent, View _root,
      KDTabLayout kdtTabLayout,
      ViewPager2 viewPager2) {
    // No observable fields are bound, so no listener slots are reserved.
    super(_bindingComponent, _root, 0);
    this.kdtTabLayout = kdtTabLayout;
    this.viewPager2 = viewPager2;
  }
}
