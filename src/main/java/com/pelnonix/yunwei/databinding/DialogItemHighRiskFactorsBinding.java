/*
 * Holds an ImageView, ivArrow, and an ExpandableTextView, expandableText, as final fields for
 * direct access. A subclass locates both in the inflated layout and passes them to a constructor
 * that registers 0 observed fields.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.widgets.expand.ExpandableTextView;

public abstract class DialogItemHighRiskFactorsBinding extends ViewDataBinding {

	@NonNull
	public final ImageView ivArrow;
	@NonNull
	public final ExpandableTextView expandableText;

	public DialogItemHighRiskFactorsBinding(Object _bindingComponent, View _root, ImageView ivArrow, ExpandableTextView expandableText) {
		super(_bindingComponent, _root, 0);
		this.ivArrow = ivArrow;
		this.expandableText = expandableText;
	}

}
