package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only tvContent. The root LinearLayout has no field.
 */
public abstract class ActivityChangeIpConfigBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvContent;

	public ActivityChangeIpConfigBinding(Object _bindingComponent, View _root, TextView tvContent) {
		super(_bindingComponent, _root, 0);
		this.tvContent = tvContent;
	}

}
