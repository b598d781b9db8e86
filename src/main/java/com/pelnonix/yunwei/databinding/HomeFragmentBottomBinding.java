/*
 * Holds the tab strip and the pager of the home page's lower part, given once through the
 * constructor; the base class is told to observe no fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import github.xuqk.kdtablayout.KDTabLayout;

/**
 * The lower part of the home page: article category tabs over their pages.
 */
public abstract class HomeFragmentBottomBinding extends ViewDataBinding {
  @NonNull
  public final KDTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public HomeFragmentBottomBinding(Object _bindingComponent, View _root,
      KDTabLayout tabLayout,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
