/*
 * Base type for a feedback picture cell, holding its container, picture and delete views as final
 * fields with no data variable, so the views are filled from code through these fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * One feedback picture cell: the picture with its delete button, or the add cell.
 */
public abstract class MyItemFeedbackImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clFeedbackImg;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivDelete;

  public MyItemFeedbackImageBinding(Object _bindingComponent, View _root,
      ConstraintLayout clFeedbackImg,
      ImageView ivImage,
      ImageView ivDelete) {
    // 0: the binding watches no observable fields.
    super(_bindingComponent, _root, 0);
    this.clFeedbackImg = clFeedbackImg;
    this.ivImage = ivImage;
    this.ivDelete = ivDelete;
  }
}
