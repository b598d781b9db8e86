/*
 * Exposes the profile form's eleven views as final fields: one button, four ConstraintLayout rows,
 * the name EditText and five text views. It also holds the CompleteFileViewModel in mVm. The
 * constructor sets every view field once, and mVm is left for other code to assign.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.file.viewmodel.CompleteFileViewModel;

/**
 * The profile form: due date row and its calculate tip, name, baby count, height and weight rows
 * and the start button, bound to CompleteFileViewModel (seven observed fields).
 */
public abstract class FileActivityCompleteFileBinding extends ViewDataBinding {

	@NonNull
	public final Button btnExperience;
	@NonNull
	public final ConstraintLayout clChildbirthDate;
	@NonNull
	public final ConstraintLayout clHeight;
	@NonNull
	public final ConstraintLayout clPregnantInfo;
	@NonNull
	public final ConstraintLayout clWeight;
	@NonNull
	public final EditText realNameEdit;
	@NonNull
	public final TextView tvChildbirthTip;
	@NonNull
	public final TextView tvChildbirthDate;
	@NonNull
	public final TextView tvFrontHeight;
	@NonNull
	public final TextView tvBabyNum;
	@NonNull
	public final TextView tvFrontWeight;

	@Bindable
	protected CompleteFileViewModel mVm;

	public FileActivityCompleteFileBinding(Object _bindingComponent, View _root, Button btnExperience, ConstraintLayout clChildbirthDate, ConstraintLayout clHeight, ConstraintLayout clPregnantInfo, ConstraintLayout clWeight, EditText realNameEdit, TextView tvChildbirthTip, TextView tvChildbirthDate, TextView tvFrontHeight, TextView tvBabyNum, TextView tvFrontWeight) {
		// The 7 reserves that many local field slots, and each slot can hold a listener on one
		// observable through updateRegistration in a subclass.
		super(_bindingComponent, _root, 7);
		this.btnExperience = btnExperience;
		this.clChildbirthDate = clChildbirthDate;
		this.clHeight = clHeight;
		this.clPregnantInfo = clPregnantInfo;
		this.clWeight = clWeight;
		this.realNameEdit = realNameEdit;
		this.tvChildbirthTip = tvChildbirthTip;
		this.tvChildbirthDate = tvChildbirthDate;
		this.tvFrontHeight = tvFrontHeight;
		this.tvBabyNum = tvBabyNum;
		this.tvFrontWeight = tvFrontWeight;
	}

}
