/*
 * Holds a FrameLayout, flContainer, and a TitleLayout, titleLayout, as final fields so callers
 * reach both without lookups. A subclass finds the two views and passes them in.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.widgets.TitleLayout;

public abstract class CommonActivityWebBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout flContainer;
	@NonNull
	public final TitleLayout titleLayout;

	public CommonActivityWebBinding(Object _bindingComponent, View _root, FrameLayout flContainer, TitleLayout titleLayout) {
		super(_bindingComponent, _root, 0);
		this.flContainer = flContainer;
		this.titleLayout = titleLayout;
	}

}
