package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.lib_base.widgets.TitleLayout;

/**
 * Views of the baby list: the list, and the confirm button shown when a baby is chosen
 * for a jaundice upload.
 */
public abstract class MyActivityBabyBinding extends ViewDataBinding {
  @NonNull
  public final TitleLayout titleBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView btnSure;

  public MyActivityBabyBinding(Object _bindingComponent, View _root,
      TitleLayout titleBar,
      SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView,
      TextView btnSure) {
    super(_bindingComponent, _root, 0);
    this.titleBar = titleBar;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.btnSure = btnSure;
  }
}
