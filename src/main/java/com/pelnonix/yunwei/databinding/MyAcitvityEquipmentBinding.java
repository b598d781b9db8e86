/*
 * Base binding that keeps a RecyclerView and a SwipeRefreshLayout as final fields; the zero passed
 * to super means no observable fields are tracked.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MyAcitvityEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView equipmentList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public MyAcitvityEquipmentBinding(Object _bindingComponent, View _root,
      RecyclerView equipmentList, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, 0);
    this.equipmentList = equipmentList;
    this.refreshLayout = refreshLayout;
  }
}
