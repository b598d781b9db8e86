/*
 * Base type for a feedback type cell: holds its one text view, tvType, with no data variable, so
 * the text is set from code through that field.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One feedback type cell.
 */
public abstract class MyItemFeedbackTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvType;

  public MyItemFeedbackTypeBinding(Object _bindingComponent, View _root,
      TextView tvType) {
    super(_bindingComponent, _root, 0);
    this.tvType = tvType;
  }
}
