/*
 * Base binding for a goods detail item that keeps only two fixed view references, a container and
 * a rounded image; the zero passed to super means no observable fields are tracked.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rishabhharit.roundedimageview.RoundedImageView;

public abstract class MallItemGoodsDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundedImageView image;

  public MallItemGoodsDetailBinding(Object _bindingComponent, View _root,
      ConstraintLayout container, RoundedImageView image) {
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.image = image;
  }
}
