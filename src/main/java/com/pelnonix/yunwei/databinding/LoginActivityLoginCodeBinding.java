/*
 * Declares the typed view handles of the SMS code login layout and a CodeLoginViewModel slot,
 * which a concrete subclass fills and binds. The constructor only stores the views it is given.
 * The subclass finds those views and implements setViewModel, so callers reach the views and the
 * model through this type without depending on how the binding is carried out.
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

import com.pelnonix.yunwei.modules.login.viewmodel.CodeLoginViewModel;

/**
 * Views of the SMS code login screen and the CodeLoginViewModel they are bound to.
 */
public abstract class LoginActivityLoginCodeBinding extends ViewDataBinding {

	@NonNull
	public final Button btnLogin;
	@NonNull
	public final CheckBox cbPrivacy;
	@NonNull
	public final EditText etCode;
	@NonNull
	public final EditText etPhone;
	@NonNull
	public final ImageButton ibCodeClear;
	@NonNull
	public final ImageButton ibPhoneClear;
	@NonNull
	public final TextView tvGetCode;
	@NonNull
	public final TextView tvPrivacy2;
	@NonNull
	public final TextView tvPrivacy4;
	@NonNull
	public final TextView tvPwdLogin;
	@NonNull
	public final TextView tvTitle;

	/**
	 * Written by the subclass's setViewModel and read by its binding pass; null until a view model
	 * is set, so getViewModel returns null before then.
	 */
	@Bindable
	protected CodeLoginViewModel mViewModel;

	/**
	 * _localFieldCount is passed up as the number of observable slots the subclass registers; the
	 * code screen's subclass passes 9. Each view argument is stored unchanged in its final field.
	 */
	public LoginActivityLoginCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, CheckBox cbPrivacy, EditText etCode, EditText etPhone, ImageButton ibCodeClear, ImageButton ibPhoneClear, TextView tvGetCode, TextView tvPrivacy2, TextView tvPrivacy4, TextView tvPwdLogin, TextView tvTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.btnLogin = btnLogin;
		this.cbPrivacy = cbPrivacy;
		this.etCode = etCode;
		this.etPhone = etPhone;
		this.ibCodeClear = ibCodeClear;
		this.ibPhoneClear = ibPhoneClear;
		this.tvGetCode = tvGetCode;
		this.tvPrivacy2 = tvPrivacy2;
		this.tvPrivacy4 = tvPrivacy4;
		this.tvPwdLogin = tvPwdLogin;
		this.tvTitle = tvTitle;
	}

	public abstract void setViewModel(@Nullable CodeLoginViewModel viewModel);

	@Nullable
	public CodeLoginViewModel getViewModel() {
		return mViewModel;
	}

}
