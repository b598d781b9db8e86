/*
 * Base binding that holds two final TextView references, versionText and appInfoText, and passes
 * zero to super because it tracks no observable fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MyActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView appInfoText;

  public MyActivityAboutBinding(Object _bindingComponent, View _root,
      TextView versionText, TextView appInfoText) {
    super(_bindingComponent, _root, 0);
    this.versionText = versionText;
    this.appInfoText = appInfoText;
  }
}
