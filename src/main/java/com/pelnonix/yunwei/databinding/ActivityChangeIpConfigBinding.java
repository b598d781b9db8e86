/*
 * Keeps one TextView, tvCurrent, as a final field for direct access. A subclass locates it in the
 * inflated layout and passes it to the constructor.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only tvCurrent. The root LinearLayout has no field.
 */
public abstract class ActivityChangeIpConfigBinding extends ViewDataBinding {

	@NonNull
	public final TextView tvCurrent;

	public ActivityChangeIpConfigBinding(Object _bindingComponent, View _root, TextView tvCurrent) {
		super(_bindingComponent, _root, 0);
		this.tvCurrent = tvCurrent;
	}

}
