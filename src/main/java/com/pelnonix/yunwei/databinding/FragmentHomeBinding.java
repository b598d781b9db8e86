package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the home tab: the header picture that fades while the list scrolls, the
 * refreshable home list and the loading / error panel shown instead of it.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHomeBg;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvError;

  public FragmentHomeBinding(Object _bindingComponent, View _root,
      ImageView ivHomeBg,
      SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      LinearLayout llError,
      ImageView ivError,
      TextView tvError) {
    super(_bindingComponent, _root, 0);
    this.ivHomeBg = ivHomeBg;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.llError = llError;
    this.ivError = ivError;
    this.tvError = tvError;
  }
}
