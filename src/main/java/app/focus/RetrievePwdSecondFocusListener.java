/*
 * Sets the clear-button visibility flags on the second retrieve-password screen as its four inputs
 * gain or lose focus. The mode fixed at construction selects the input and the matching view-model
 * flag: phone, code, new password or confirm password. Each flag is VISIBLE only while its input
 * is focused and non-empty; losing focus always sets GONE.
 */
package app.focus;

import android.view.View;

import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdNextBinding;
import com.pelnonix.yunwei.modules.login.ui.RetrievePwdSecondActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an input's clear button only while the input has focus and holds text.
 */
public final class RetrievePwdSecondFocusListener implements View.OnFocusChangeListener {
    public final RetrievePwdSecondActivity activity;
    public final LoginActivityForgetPwdNextBinding binding;
    /**
     * Expected values are 0 to 3, one per input; values outside that range behave like 3.
     */
    public final int mode;

    public RetrievePwdSecondFocusListener(RetrievePwdSecondActivity retrievePwdSecondActivity, LoginActivityForgetPwdNextBinding data, int mode) {
        this.mode = mode;
        this.activity = retrievePwdSecondActivity;
        this.binding = data;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The text is read from the binding field for the mode; the view argument is not
        // consulted.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                // Gaining focus with etPhone holding "1" gives VISIBLE; gaining focus with it
                // empty, or losing focus at all, gives GONE.
                this.activity.getMViewModel().getUserClearIsVisibility().set(hasFocus ? this.binding.etPhone.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                this.activity.getMViewModel().getCodeClearIsVisibility().set(hasFocus ? this.binding.etCode.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                this.activity.getMViewModel().getPassClearIsVisibility().set(hasFocus ? this.binding.etPwd.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            // Covers mode 3 and any other unmatched value, updating the confirm-password flag from
            // etSurePwd.
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                Intrinsics.checkNotNullParameter(this.binding, "$this_apply");
                this.activity.getMViewModel().getSurePassClearIsVisibility().set(hasFocus ? this.binding.etSurePwd.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
        }
    }
}
