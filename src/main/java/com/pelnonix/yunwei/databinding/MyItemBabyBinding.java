/*
 * Base type for a baby list row: it keeps the seven views of the row as final fields, and the last
 * BabyItem passed to setItem in mItem, which getItem returns. The subclass decides how the item
 * reaches the views.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.my.data.BabyItem;

/**
 * One baby of the user; MyItemBabyBindingImpl fills the texts from mItem, the adapter sets
 * the icons.
 */
public abstract class MyItemBabyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBaby;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final ImageView ivCurrent;

  @NonNull
  public final TextView tvBabyName;

  @NonNull
  public final TextView tvBirthTime;

  @NonNull
  public final TextView tvAge;

  /**
   * Written by setItem; null until an item is set, and it may be set back to null later.
   */
  @Bindable
  public BabyItem mItem;

  public MyItemBabyBinding(Object _bindingComponent, View _root,
      ConstraintLayout clBaby,
      ImageView ivSelect,
      ImageView ivSex,
      ImageView ivCurrent,
      TextView tvBabyName,
      TextView tvBirthTime,
      TextView tvAge) {
    // The 0 means the binding observes no observable fields, so changes inside a BabyItem already
    // set do not trigger a rebind on their own; setItem must be called again.
    super(_bindingComponent, _root, 0);
    this.clBaby = clBaby;
    this.ivSelect = ivSelect;
    this.ivSex = ivSex;
    this.ivCurrent = ivCurrent;
    this.tvBabyName = tvBabyName;
    this.tvBirthTime = tvBirthTime;
    this.tvAge = tvAge;
  }

  public abstract void setItem(@Nullable BabyItem item);

  @Nullable
  public BabyItem getItem() {
    return mItem;
  }
}
