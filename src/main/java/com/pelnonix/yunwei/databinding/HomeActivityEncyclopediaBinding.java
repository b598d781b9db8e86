/*
 * Holds the encyclopedia screen's list view, passed once through the constructor; the base class
 * is told to observe no fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the encyclopedia list screen.
 */
public abstract class HomeActivityEncyclopediaBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  public HomeActivityEncyclopediaBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
  }
}
