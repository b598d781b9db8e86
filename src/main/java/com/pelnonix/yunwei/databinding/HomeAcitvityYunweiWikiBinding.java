/*
 * Holds the wiki screen's pull-to-refresh container and the list inside it, both given once
 * through the constructor; the 0 passed to the base class means the binding observes no fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the wiki screen: the refreshable list of wiki categories.
 */
public abstract class HomeAcitvityYunweiWikiBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvWiki;

  public HomeAcitvityYunweiWikiBinding(Object _bindingComponent, View _root,
      SwipeRefreshLayout refreshLayout,
      RecyclerView rvWiki) {
    super(_bindingComponent, _root, 0);
    this.refreshLayout = refreshLayout;
    this.rvWiki = rvWiki;
  }
}
