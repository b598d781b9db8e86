package listener

import android.view.View
import com.pelnonix.yunwei.databinding.MyActivityCancelAccountBinding
import com.pelnonix.yunwei.modules.my.ui.MyCancelAccountActivity

/**
 * Shows an input's clear button on the cancel-account screen only while the input has focus and
 * holds text. [mode] 0 is the mobile field, 1 the SMS code field.
 */
class FocusChangeListener(
    private val activity: MyCancelAccountActivity,
    private val binding: MyActivityCancelAccountBinding,
    private val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val viewModel = activity.mViewModel
        when (mode) {
            0 -> viewModel.userClearIsVisibility.set(visibility(hasFocus, binding.etMobile.text))
            1 -> viewModel.codeClearIsVisibility.set(visibility(hasFocus, binding.etCode.text))
        }
    }

    private fun visibility(hasFocus: Boolean, text: CharSequence?): Int =
        if (hasFocus && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
}
