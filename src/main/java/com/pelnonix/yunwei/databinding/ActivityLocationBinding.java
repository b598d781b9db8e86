/*
 * Keeps one Button, btnLocate, as a final field so callers reach it without a lookup. A subclass
 * finds it and passes it in.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLocationBinding extends ViewDataBinding {

	@NonNull
	public final Button btnLocate;

	public ActivityLocationBinding(Object _bindingComponent, View _root, Button btnLocate) {
		super(_bindingComponent, _root, 0);
		this.btnLocate = btnLocate;
	}

}
