package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the title, content and confirm text. The layout's other views are reachable only through
 * the root.
 */
public abstract class ActivityDialogPrivacyBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvPrivacyTitle;
	@NonNull
	public final TextView tvPrivacyContent;
	@NonNull
	public final TextView tvPrivacyConfirm;

	/**
	 * The 0 passed up means no observable fields are watched.
	 */
	public ActivityDialogPrivacyBinding(Object _bindingComponent, View _root, TextView tvPrivacyTitle, TextView tvPrivacyContent, TextView tvPrivacyConfirm) {
		super(_bindingComponent, _root, 0);
		this.tvPrivacyTitle = tvPrivacyTitle;
		this.tvPrivacyContent = tvPrivacyContent;
		this.tvPrivacyConfirm = tvPrivacyConfirm;
	}

}
