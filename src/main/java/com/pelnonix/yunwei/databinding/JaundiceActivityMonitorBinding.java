/*
 * Gives typed access to the twelve views of the measuring screen and keeps the
 * JaundiceMonitorViewModel they read from. The constructor only stores the views it is handed, and
 * a subclass decides which values reach them.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceMonitorViewModel;

/**
 * The jaundice measuring screen: the no-baby and baby panels, the four readings with the convert
 * icon, the measure time and the reset and upload buttons. Two LiveData of the view model are
 * observed (current baby and parameters).
 */
public abstract class JaundiceActivityMonitorBinding extends ViewDataBinding {

	/**
	 * Each view field is final and set once in the constructor, so the references stay fixed for
	 * the life of the binding.
	 */
	@NonNull
	public final Button btnReset;
	@NonNull
	public final Button btnUpload;
	@NonNull
	public final ConstraintLayout noBabyLayout;
	@NonNull
	public final ConstraintLayout babyLayout;
	@NonNull
	public final ImageView convertIcon;
	@NonNull
	public final ImageView babySexIcon;
	@NonNull
	public final TextView avgValueView;
	@NonNull
	public final TextView chestValueView;
	@NonNull
	public final TextView faceValueView;
	@NonNull
	public final TextView foreheadValueView;
	@NonNull
	public final TextView babyNameView;
	@NonNull
	public final TextView tvMeasureTime;

	@Bindable
	protected JaundiceMonitorViewModel mViewModel;

	public JaundiceActivityMonitorBinding(Object _bindingComponent, View _root, Button btnReset, Button btnUpload, ConstraintLayout noBabyLayout, ConstraintLayout babyLayout, ImageView convertIcon, ImageView babySexIcon, TextView avgValueView, TextView chestValueView, TextView faceValueView, TextView foreheadValueView, TextView babyNameView, TextView tvMeasureTime) {
		// The fixed 2 reserves two observable slots for the subclass to register. Unlike the scan
		// screen's binding, this constructor takes no field count from its caller.
		super(_bindingComponent, _root, 2);
		this.btnReset = btnReset;
		this.btnUpload = btnUpload;
		this.noBabyLayout = noBabyLayout;
		this.babyLayout = babyLayout;
		this.convertIcon = convertIcon;
		this.babySexIcon = babySexIcon;
		this.avgValueView = avgValueView;
		this.chestValueView = chestValueView;
		this.faceValueView = faceValueView;
		this.foreheadValueView = foreheadValueView;
		this.babyNameView = babyNameView;
		this.tvMeasureTime = tvMeasureTime;
	}

}
