/*
 * Abstract binding that holds a SwipeRefreshLayout and a RecyclerView. It declares no variables
 * and watches no observable fields (0 passed to super), so callers load, refresh and fill the list
 * through these views directly.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A refreshable list of monitoring or jaundice records.
 */
public abstract class MyFragmentOrderListBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public MyFragmentOrderListBinding(Object _bindingComponent, View _root,
      SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, 0);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }
}
