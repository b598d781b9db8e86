/*
 * Holds the update dialog's five text views, which the constructor receives and keeps in final
 * fields for the dialog code to read and change.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the update dialog's buttons, release notes and version. The title in slot 1 has no field.
 */
public abstract class ActivityDialogUpdateBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvCancel;
	@NonNull
	public final TextView tvContent;
	@NonNull
	public final TextView tvForceSure;
	@NonNull
	public final TextView tvSure;
	@NonNull
	public final TextView tvVersionName;

	public ActivityDialogUpdateBinding(Object _bindingComponent, View _root, TextView tvCancel, TextView tvContent, TextView tvForceSure, TextView tvSure, TextView tvVersionName) {
		// Zero observed fields: this binding registers no observable values of its own.
		super(_bindingComponent, _root, 0);
		this.tvCancel = tvCancel;
		this.tvContent = tvContent;
		this.tvForceSure = tvForceSure;
		this.tvSure = tvSure;
		this.tvVersionName = tvVersionName;
	}

}
