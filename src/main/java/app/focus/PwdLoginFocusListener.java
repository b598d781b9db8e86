/*
 * Sets the clear-button visibility flags on the password-login screen's view model as its phone
 * and password inputs gain or lose focus. The mode fixed at construction picks which input is read
 * and which flag is written. A flag becomes VISIBLE only while its input is focused and holds
 * text, and GONE otherwise.
 */
package app.focus;

import android.view.View;

import com.pelnonix.yunwei.databinding.LoginActivityLoginPwdBinding;
import com.pelnonix.yunwei.modules.login.ui.PwdLoginActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an input's clear button only while the input has focus and holds text.
 */
public final class PwdLoginFocusListener implements View.OnFocusChangeListener {
    public final PwdLoginActivity activity;
    public final LoginActivityLoginPwdBinding binding;
    public final int mode;

    /**
     * Mode 0 watches the phone field; every other value watches the password field.
     */
    public PwdLoginFocusListener(PwdLoginActivity pwdLoginActivity, LoginActivityLoginPwdBinding data, int mode) {
        this.mode = mode;
        this.activity = pwdLoginActivity;
        this.binding = data;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only 0 is tested explicitly, so any non-zero mode takes the password branch.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                // Length is taken from the binding's text, not the callback's view: focused with
                // "13" gives VISIBLE, focused but empty or unfocused gives GONE.
                this.activity.getMViewModel().getUserClearIsVisibility().set(hasFocus ? this.binding.etPhone.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                this.activity.getMViewModel().getPassClearIsVisibility().set(hasFocus ? this.binding.etPassword.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
        }
    }
}
