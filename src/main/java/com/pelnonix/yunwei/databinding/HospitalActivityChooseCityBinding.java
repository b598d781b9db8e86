/*
 * Holds the city picker's back icon, search EditText and IndexableLayout as final fields filled
 * once by the constructor.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.widgets.index.IndexableLayout;

/**
 * Views of the city picker: a search box over the indexed city list.
 */
public abstract class HospitalActivityChooseCityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final IndexableLayout indexableLayout;

  public HospitalActivityChooseCityBinding(Object _bindingComponent, View _root,
      ImageView ivBack,
      EditText etSearch,
      IndexableLayout indexableLayout) {
    // Zero watched fields, so no change listeners are set up.
    super(_bindingComponent, _root, 0);
    this.ivBack = ivBack;
    this.etSearch = etSearch;
    this.indexableLayout = indexableLayout;
  }
}
