package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the cancel, content and confirm text. The layout's other views are reachable only through
 * the root.
 */
public abstract class ActivityDialogPrivacyBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvCancel;
	@NonNull
	public final TextView tvContent;
	@NonNull
	public final TextView tvSure;

	/**
	 * The 0 passed up means no observable fields are watched.
	 */
	public ActivityDialogPrivacyBinding(Object _bindingComponent, View _root, TextView tvCancel, TextView tvContent, TextView tvSure) {
		super(_bindingComponent, _root, 0);
		this.tvCancel = tvCancel;
		this.tvContent = tvContent;
		this.tvSure = tvSure;
	}

}
