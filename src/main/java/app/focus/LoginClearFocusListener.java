/*
 * Sets the visibility flag for a clear button on the code-login and retrieve-password screens
 * whenever one of their inputs gains or loses focus. The mode chosen at construction picks which
 * activity type, binding type, text field and view-model flag are used. The flag becomes VISIBLE
 * only when the input is focused and non-empty; losing focus always yields GONE. The text is read
 * from the binding, not from the view passed to the callback.
 */
package app.focus;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelnonix.lib_base.base.BaseVMBActivity;
import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdBinding;
import com.pelnonix.yunwei.databinding.LoginActivityLoginCodeBinding;
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity;
import com.pelnonix.yunwei.modules.login.ui.RetrievePwdFirstActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an input's clear button only while the input has focus and holds text.
 */
public final class LoginClearFocusListener implements View.OnFocusChangeListener {
    /**
     * Stored under the shared base types and cast back in onFocusChange, so the concrete activity
     * and binding must match what the mode expects.
     */
    public final BaseVMBActivity activity;
    public final ViewDataBinding binding;
    public final int mode;

    /**
     * Mode 0 and 1 need a CodeLoginActivity with a LoginActivityLoginCodeBinding; any other mode
     * needs a RetrievePwdFirstActivity with a LoginActivityForgetPwdBinding, or the casts throw
     * ClassCastException.
     */
    public LoginClearFocusListener(BaseVMBActivity baseVMBActivity, ViewDataBinding viewDataBinding, int mode) {
        this.mode = mode;
        this.activity = baseVMBActivity;
        this.binding = viewDataBinding;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Mode 0 drives the phone field's flag, mode 1 the code field's, and every other value the
        // retrieve-password field's.
        switch (this.mode) {
            case 0:
                final CodeLoginActivity codeLoginActivity = (CodeLoginActivity) this.activity;
                final LoginActivityLoginCodeBinding loginActivityLoginCodeBinding = (LoginActivityLoginCodeBinding) this.binding;
                // Each check throws if its argument is null, before any view-model access.
                Intrinsics.checkNotNullParameter(codeLoginActivity, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityLoginCodeBinding, "$this_apply");
                // For example, gaining focus with etPhone holding "138" sets VISIBLE; gaining
                // focus while it is empty, or losing focus with any text, sets GONE.
                codeLoginActivity.getMViewModel().getUserClearIsVisibility().set(hasFocus ? loginActivityLoginCodeBinding.etPhone.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            case 1:
                final CodeLoginActivity codeLoginActivity2 = (CodeLoginActivity) this.activity;
                final LoginActivityLoginCodeBinding loginActivityLoginCodeBinding2 = (LoginActivityLoginCodeBinding) this.binding;
                Intrinsics.checkNotNullParameter(codeLoginActivity2, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityLoginCodeBinding2, "$this_apply");
                codeLoginActivity2.getMViewModel().getCodeClearIsVisibility().set(hasFocus ? loginActivityLoginCodeBinding2.etCode.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
            // Reached for any mode other than 0 or 1, so an unexpected mode falls here and casts
            // to the retrieve-password types.
            default:
                final RetrievePwdFirstActivity retrievePwdFirstActivity = (RetrievePwdFirstActivity) this.activity;
                final LoginActivityForgetPwdBinding loginActivityForgetPwdBinding = (LoginActivityForgetPwdBinding) this.binding;
                Intrinsics.checkNotNullParameter(retrievePwdFirstActivity, "this$0");
                Intrinsics.checkNotNullParameter(loginActivityForgetPwdBinding, "$this_apply");
                retrievePwdFirstActivity.getMViewModel().getUserClearIsVisibility().set(hasFocus ? loginActivityForgetPwdBinding.editText.getText().toString().length() == 0 ? View.GONE : View.VISIBLE : View.GONE);
                return;
        }
    }
}
