/*
 * Fragment version of the activity base. It watches errorResponse on the view lifecycle. On code 8
 * or 6 it clears the token and pregnant status. When hosted in MainActivity it opens
 * CodeLoginActivity; otherwise it opens MainActivity through startWithFinishFlag. Either way it
 * finishes the host activity.
 */
package com.pelnonix.yunwei.base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.pelnonix.lib_base.base.BaseVMBFragment
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.main.MainActivity

abstract class BaseFragment<VM : BaseViewModel, B : ViewDataBinding>(@LayoutRes layoutId: Int) : BaseVMBFragment<VM, B>(layoutId) {
	
	override fun createObserve() {
		super.createObserve()
		// viewLifecycleOwner detaches this observer along with the fragment's view, not the
		// fragment itself.
		mViewModel.errorResponse.observe(viewLifecycleOwner) { response -> handleResponse(this, response) }
	}
	
	override fun onDestroy() {
		// Loading is dismissed before the base teardown runs.
		dismissLoading()
		super.onDestroy()
	}
	
	companion object {
		@JvmStatic
		fun handleResponse(fragment: BaseFragment<*, *>, response: ApiResponse<*>?) = with(fragment) {
			// Error codes 8 and 6 drop the stored login state
			if (response?.code == 8 || response?.code == 6) {
				UserConfig.setUserToken(null)
				UserConfig.setPregnantStatus(null)
				// requireActivity throws if the fragment is detached when the response arrives.
				if (requireActivity() is MainActivity) {
					CodeLoginActivity.start(requireContext())
					requireActivity().finish()
				} else {
					MainActivity.startWithFinishFlag(requireContext())
					requireActivity().finish()
				}
			}
		}
	}
	
}
