/*
 * Holds the toolbar layout's root ConstraintLayout, two ImageViews and two TextViews as final
 * fields, so callers reach them without a lookup. A subclass finds the views and passes them to
 * the constructor.
 */
package com.pelnonix.lib_base.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseToolbarLayoutBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivLeft;
	@NonNull
	public final ImageView ivRight;
	@NonNull
	public final ConstraintLayout rootLayout;
	@NonNull
	public final TextView tvRight;
	@NonNull
	public final TextView tvTitle;

	/**
	 * Passes 0 observed fields to ViewDataBinding, so no observable data can mark this binding
	 * dirty. Each view argument is kept as given.
	 */
	public BaseToolbarLayoutBinding(Object _bindingComponent, View _root, ImageView ivLeft, ImageView ivRight, ConstraintLayout rootLayout, TextView tvRight, TextView tvTitle) {
		super(_bindingComponent, _root, 0);
		this.ivLeft = ivLeft;
		this.ivRight = ivRight;
		this.rootLayout = rootLayout;
		this.tvRight = tvRight;
		this.tvTitle = tvTitle;
	}

}
