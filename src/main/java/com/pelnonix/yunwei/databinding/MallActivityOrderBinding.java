package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import github.xuqk.kdtablayout.KDTabLayout;

/**
 * Views of the order list screen: the status tabs and the pager of order lists under them.
 */
public abstract class MallActivityOrderBinding extends ViewDataBinding {
  @NonNull
  public final KDTabLayout kdtTabLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  public MallActivityOrderBinding(Object _bindingComponent, View _root,
      KDTabLayout kdtTabLayout,
      ViewPager2 viewPager2) {
    super(_bindingComponent, _root, 0);
    this.kdtTabLayout = kdtTabLayout;
    this.viewPager2 = viewPager2;
  }
}
