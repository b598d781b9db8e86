package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import github.xuqk.kdtablayout.KDTabLayout;

/**
 * Views of the week-by-week growth screen: the week tabs, the pager of weeks and the
 * button back to the current week.
 */
public abstract class HomeActivityPregnantBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvJin;

  @NonNull
  public final KDTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  public HomeActivityPregnantBinding(Object _bindingComponent, View _root,
      ImageView ivBack,
      TextView tvJin,
      KDTabLayout tabLayout,
      ViewPager2 viewpager2) {
    super(_bindingComponent, _root, 0);
    this.ivBack = ivBack;
    this.tvJin = tvJin;
    this.tabLayout = tabLayout;
    this.viewpager2 = viewpager2;
  }
}
