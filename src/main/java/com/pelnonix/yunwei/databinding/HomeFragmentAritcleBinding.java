/*
 * Holds a refreshable list's container and the list, set once in the constructor; the base class
 * is told to observe no fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A refreshable article list.
 */
public abstract class HomeFragmentAritcleBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  public HomeFragmentAritcleBinding(Object _bindingComponent, View _root,
      SwipeRefreshLayout swipeRefresh,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, 0);
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }
}
