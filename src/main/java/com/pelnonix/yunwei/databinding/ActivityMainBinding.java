/*
 * Holds a BottomNavigationView as a final field so callers use it directly. A subclass maps it
 * from the inflated layout and passes it in, and the base class is told of 0 observed fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Exposes only bottomNavigationView. The FrameLayout in slot 1 has no field.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

	@NonNull
	public final BottomNavigationView bottomNavigationView;

	public ActivityMainBinding(Object _bindingComponent, View _root, BottomNavigationView bottomNavigationView) {
		super(_bindingComponent, _root, 0);
		this.bottomNavigationView = bottomNavigationView;
	}

}
