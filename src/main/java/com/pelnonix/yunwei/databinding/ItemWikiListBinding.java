/*
 * Abstract binding for a wiki section made of a title label and a RecyclerView, with a YunweiWiki
 * variable set through setWiki.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.modules.home.data.YunweiWiki;

public abstract class ItemWikiListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the last value given to setWiki, possibly null; getWiki returns it.
   */
  @Bindable
  public YunweiWiki mWiki;

  /**
   * Passes zero observed fields, so the binding does not track changes made inside the wiki
   * object.
   */
  public ItemWikiListBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerView, TextView titleText) {
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  public abstract void setWiki(@Nullable YunweiWiki wiki);

  @Nullable
  public YunweiWiki getWiki() {
    return mWiki;
  }
}
