package focus

import android.view.View
import com.pelnonix.yunwei.databinding.MyActivitySetPwdBinding
import com.pelnonix.yunwei.modules.my.ui.MySetPwdActivity

/**
 * Shows an input's clear button on the set-password screen only while the input has focus and
 * holds text. [mode] 0 phone, 1 SMS code, 2 new password, 3 confirmation.
 */
class PasswordFocusListener(
    private val activity: MySetPwdActivity,
    private val binding: MyActivitySetPwdBinding,
    private val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val viewModel = activity.mViewModel
        when (mode) {
            0 -> viewModel.userClearIsVisibility.set(visibility(hasFocus, binding.etPhone.text))
            1 -> viewModel.codeClearIsVisibility.set(visibility(hasFocus, binding.etCode.text))
            2 -> viewModel.passClearIsVisibility.set(visibility(hasFocus, binding.etPwd.text))
            3 -> viewModel.surePassClearIsVisibility.set(visibility(hasFocus, binding.etSurePwd.text))
        }
    }

    private fun visibility(hasFocus: Boolean, text: CharSequence?): Int =
        if (hasFocus && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
}
