/*
 * Declares the typed view handles of the password login layout and a PwdLoginViewModel slot, which
 * a concrete subclass fills and binds. The constructor only stores the views it is given. The
 * subclass finds those views and implements setViewModel, so callers reach the form and its model
 * through this type alone.
 */
package com.pelnonix.yunwei.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.modules.login.viewmodel.PwdLoginViewModel;

/**
 * Views of the password login screen and the PwdLoginViewModel they are bound to.
 */
public abstract class LoginActivityLoginPwdBinding extends ViewDataBinding {

	@NonNull
	public final Button btnLogin;
	@NonNull
	public final CheckBox cbPrivacy;
	@NonNull
	public final EditText etPassword;
	@NonNull
	public final EditText etPhone;
	@NonNull
	public final ImageButton ibPhoneClear;
	@NonNull
	public final ImageButton ibPwdClear;
	@NonNull
	public final TextView tvCodeLogin;
	@NonNull
	public final TextView tvForgetPwd;
	@NonNull
	public final TextView tvPrivacy2;
	@NonNull
	public final TextView tvPrivacy4;

	/**
	 * Written by the subclass's setViewModel and read during its binding pass; getViewModel
	 * returns null until a view model is set.
	 */
	@Bindable
	protected PwdLoginViewModel mViewModel;

	/**
	 * _localFieldCount is passed up as the number of observable slots the subclass registers; the
	 * password screen's subclass passes 7. Each view argument is stored unchanged in its final
	 * field.
	 */
	public LoginActivityLoginPwdBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox cbPrivacy, EditText etPassword, EditText etPhone, ImageButton ibPhoneClear, ImageButton ibPwdClear, TextView tvCodeLogin, TextView tvForgetPwd, TextView tvPrivacy2, TextView tvPrivacy4) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnLogin = btnLogin;
		this.cbPrivacy = cbPrivacy;
		this.etPassword = etPassword;
		this.etPhone = etPhone;
		this.ibPhoneClear = ibPhoneClear;
		this.ibPwdClear = ibPwdClear;
		this.tvCodeLogin = tvCodeLogin;
		this.tvForgetPwd = tvForgetPwd;
		this.tvPrivacy2 = tvPrivacy2;
		this.tvPrivacy4 = tvPrivacy4;
	}

	public abstract void setViewModel(@Nullable PwdLoginViewModel viewModel);

	@Nullable
	public PwdLoginViewModel getViewModel() {
		return mViewModel;
	}

}
