/*
 * Base binding for a layout with no exposed views, passing zero observed fields to
 * ViewDataBinding.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MallActivityPaySuccessBinding extends ViewDataBinding {

    public MallActivityPaySuccessBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
