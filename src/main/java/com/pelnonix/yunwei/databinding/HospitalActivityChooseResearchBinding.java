/*
 * Holds the hospital search screen's views as final fields set once in the constructor, for code
 * that reads the typed keyword, reacts to the search tap and fills the refreshable result list.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the hospital search: the keyword box, its search button and the result list.
 */
public abstract class HospitalActivityChooseResearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  /**
   * Unlike the chooser screen's search entry, this one is an EditText, so a keyword can be typed
   * into it.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHospitals;

  public HospitalActivityChooseResearchBinding(Object _bindingComponent, View _root,
      ImageView ivBack,
      EditText etSearch,
      TextView tvSearch,
      SwipeRefreshLayout refreshLayout,
      RecyclerView rvHospitals) {
    // Zero watched fields, so the base class registers no change listeners.
    super(_bindingComponent, _root, 0);
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.tvSearch = tvSearch;
    this.refreshLayout = refreshLayout;
    this.rvHospitals = rvHospitals;
  }
}
