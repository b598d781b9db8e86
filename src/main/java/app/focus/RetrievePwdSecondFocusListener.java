package app.focus;

import android.view.View;

import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdNextBinding;
import com.pelnonix.yunwei.modules.login.ui.RetrievePwdSecondActivity;
import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an input's clear button only while the input has focus and holds text.
 */
public final class RetrievePwdSecondFocusListener implements View.OnFocusChangeListener {
    public final RetrievePwdSecondActivity activity;
    public final LoginActivityForgetPwdNextBinding binding;
    public final int mode;

    /**
     * mode 0 is the user field, 1 the code field, 2 the password field, and any other value the
     * confirm-password field (etSurePass). Each mode writes its own flag on the activity's
     * RetrievePwdViewModel, so two listeners with the same mode overwrite each other's value.
     */
    public RetrievePwdSecondFocusListener(RetrievePwdSecondActivity retrievePwdSecondActivity, LoginActivityForgetPwdNextBinding data, int mode) {
        this.mode = mode;
        this.activity = retrievePwdSecondActivity;
        this.binding = data;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Every branch keeps the same rule: 8 (View.GONE) when focus is lost or the field is
        // empty, else 0 (View.VISIBLE). Text is read only at focus change, so typing or clearing
        // while focused leaves the flag unchanged until focus moves.
        switch (this.mode) {
            case 0:
                final RetrievePwdSecondActivity retrievePwdSecondActivity = this.activity;
                final LoginActivityForgetPwdNextBinding loginActivityForgetPwdNextBinding = this.binding;
                RetrievePwdSecondActivity.Companion companion = RetrievePwdSecondActivity.Companion;
                Intrinsics.checkNotNullParameter(retrievePwdSecondActivity, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityForgetPwdNextBinding, "$this_apply");
                ((RetrievePwdViewModel) retrievePwdSecondActivity.getMViewModel()).getUserClearIsVisibility().set(hasFocus ? loginActivityForgetPwdNextBinding.etPhone.getText().toString().length() == 0 ? 8 : 0 : 8);
                return;
            case 1:
                final RetrievePwdSecondActivity retrievePwdSecondActivity2 = this.activity;
                final LoginActivityForgetPwdNextBinding loginActivityForgetPwdNextBinding2 = this.binding;
                RetrievePwdSecondActivity.Companion companion2 = RetrievePwdSecondActivity.Companion;
                Intrinsics.checkNotNullParameter(retrievePwdSecondActivity2, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityForgetPwdNextBinding2, "$this_apply");
                ((RetrievePwdViewModel) retrievePwdSecondActivity2.getMViewModel()).getCodeClearIsVisibility().set(hasFocus ? loginActivityForgetPwdNextBinding2.etCode.getText().toString().length() == 0 ? 8 : 0 : 8);
                return;
            case 2:
                final RetrievePwdSecondActivity retrievePwdSecondActivity3 = this.activity;
                final LoginActivityForgetPwdNextBinding loginActivityForgetPwdNextBinding3 = this.binding;
                RetrievePwdSecondActivity.Companion companion3 = RetrievePwdSecondActivity.Companion;
                Intrinsics.checkNotNullParameter(retrievePwdSecondActivity3, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityForgetPwdNextBinding3, "$this_apply");
                ((RetrievePwdViewModel) retrievePwdSecondActivity3.getMViewModel()).getPassClearIsVisibility().set(hasFocus ? loginActivityForgetPwdNextBinding3.etPwd.getText().toString().length() == 0 ? 8 : 0 : 8);
                return;
            // default also catches out-of-range modes, so a wrong mode value silently drives the
            // confirm-password flag.
            default:
                final RetrievePwdSecondActivity retrievePwdSecondActivity4 = this.activity;
                final LoginActivityForgetPwdNextBinding loginActivityForgetPwdNextBinding4 = this.binding;
                RetrievePwdSecondActivity.Companion companion4 = RetrievePwdSecondActivity.Companion;
                Intrinsics.checkNotNullParameter(retrievePwdSecondActivity4, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityForgetPwdNextBinding4, "$this_apply");
                ((RetrievePwdViewModel) retrievePwdSecondActivity4.getMViewModel()).getSurePassClearIsVisibility().set(hasFocus ? loginActivityForgetPwdNextBinding4.etSurePwd.getText().toString().length() == 0 ? 8 : 0 : 8);
                return;
        }
    }
}
