/*
 * Holds the hospital chooser's views as final fields set once by the constructor, giving the
 * screen direct access to the back icon, top bar, city area, search entry, refresh layout and
 * list.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the hospital chooser: the located city on the right of the top bar, a search entry
 * and the paged hospital list.
 */
public abstract class HospitalActivityChooseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final LinearLayout tvLocationCity;

  @NonNull
  public final TextView tvCity;

  /**
   * This search entry is a TextView rather than an EditText, so it shows text but takes no typed
   * input.
   */
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Argument order must match the slot order the subclass reads; the two TextViews could be
   * swapped without any cast failing.
   */
  public HospitalActivityChooseBinding(Object _bindingComponent, View _root,
      ImageView ivBack,
      ConstraintLayout topBar,
      LinearLayout tvLocationCity,
      TextView tvCity,
      TextView etSearch,
      SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView) {
    // Zero watched fields, so the base class registers no change listeners.
    super(_bindingComponent, _root, 0);
    this.ivBack = ivBack;
    this.topBar = topBar;
    this.tvLocationCity = tvLocationCity;
    this.tvCity = tvCity;
    this.etSearch = etSearch;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }
}
