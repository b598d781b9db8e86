/*
 * Holds three TextViews (tvCancel, tvSure, tvServiceDesc) and one plain View, separatorView, as
 * final fields. A subclass locates them in the inflated layout and passes them in.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDialogBuyServiceBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvCancel;
	@NonNull
	public final TextView tvSure;
	@NonNull
	public final TextView tvServiceDesc;
	@NonNull
	public final View separatorView;

	/**
	 * Passes 0 observed fields to the base class.
	 */
	public ActivityDialogBuyServiceBinding(Object _bindingComponent, View _root, TextView tvCancel, TextView tvSure, TextView tvServiceDesc, View separatorView) {
		super(_bindingComponent, _root, 0);
		this.tvCancel = tvCancel;
		this.tvSure = tvSure;
		this.tvServiceDesc = tvServiceDesc;
		this.separatorView = separatorView;
	}

}
