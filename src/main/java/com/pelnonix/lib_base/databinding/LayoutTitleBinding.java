/*
 * Holds a title bar's root ConstraintLayout, back and menu ImageViews, menu TextView and title
 * TextView as final fields for direct access. A subclass locates the views and passes them in.
 */
package com.pelnonix.lib_base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutTitleBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final ImageView ivBack;
	@NonNull
	public final ImageView ivMenu;
	@NonNull
	public final TextView tvMenu;
	@NonNull
	public final TextView tvTitleText;

	/**
	 * Registers 0 observed fields with ViewDataBinding, so only explicit invalidation, not data
	 * changes, schedules a rebind.
	 */
	public LayoutTitleBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout, ImageView ivBack, ImageView ivMenu, TextView tvMenu, TextView tvTitleText) {
		super(_bindingComponent, _root, 0);
		this.rootLayout = rootLayout;
		this.ivBack = ivBack;
		this.ivMenu = ivMenu;
		this.tvMenu = tvMenu;
		this.tvTitleText = tvTitleText;
	}

}
