/*
 * Holds the tab strip and top pager of the home page's upper part, each set once through the
 * constructor; the 0 given to the base class means no fields are observed.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import github.xuqk.kdtablayout.KDTabLayout;

/**
 * The upper part of the home page: pregnancy week tabs over their pages.
 */
public abstract class HomeFragmentHeadBinding extends ViewDataBinding {
  @NonNull
  public final KDTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPagerTop;

  public HomeFragmentHeadBinding(Object _bindingComponent, View _root,
      KDTabLayout tabLayout,
      ViewPager2 viewPagerTop) {
    super(_bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
    this.viewPagerTop = viewPagerTop;
  }
}
