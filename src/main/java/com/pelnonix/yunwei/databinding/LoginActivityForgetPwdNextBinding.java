/*
 * Exposes the eleven views of the code-and-new-password step as final fields and stores the
 * RetrievePwdViewModel they are bound to. setViewModel is left to the subclass, which does the
 * actual binding, and getViewModel just returns the last model set, or null.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel;

/**
 * Views of the second step of password recovery (code and new password) and the RetrievePwdViewModel they are bound to.
 */
public abstract class LoginActivityForgetPwdNextBinding extends ViewDataBinding {

	@NonNull
	public final Button btnSure;
	@NonNull
	public final EditText etCode;
	@NonNull
	public final EditText etPhone;
	@NonNull
	public final EditText etPwd;
	@NonNull
	public final EditText etSurePwd;
	/**
	 * ibBack has no binding expression. The subclass only finds it by id and never writes to it.
	 */
	@NonNull
	public final ImageButton ibBack;
	@NonNull
	public final ImageButton ibCodeClear;
	@NonNull
	public final ImageButton ibPhoneClear;
	@NonNull
	public final ImageButton ibPwdClear;
	@NonNull
	public final ImageButton ibSurePwdClear;
	@NonNull
	public final TextView tvGetCode;

	@Bindable
	protected RetrievePwdViewModel mViewModel;

	public LoginActivityForgetPwdNextBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSure, EditText etCode, EditText etPhone, EditText etPwd, EditText etSurePwd, ImageButton ibBack, ImageButton ibCodeClear, ImageButton ibPhoneClear, ImageButton ibPwdClear, ImageButton ibSurePwdClear, TextView tvGetCode) {
		// The caller chooses the number of observable slots. The subclass passes 13, one for each
		// view-model field it watches.
		super(_bindingComponent, _root, _localFieldCount);
		this.btnSure = btnSure;
		this.etCode = etCode;
		this.etPhone = etPhone;
		this.etPwd = etPwd;
		this.etSurePwd = etSurePwd;
		this.ibBack = ibBack;
		this.ibCodeClear = ibCodeClear;
		this.ibPhoneClear = ibPhoneClear;
		this.ibPwdClear = ibPwdClear;
		this.ibSurePwdClear = ibSurePwdClear;
		this.tvGetCode = tvGetCode;
	}

	public abstract void setViewModel(@Nullable RetrievePwdViewModel viewModel);

	@Nullable
	public RetrievePwdViewModel getViewModel() {
		return mViewModel;
	}

}
