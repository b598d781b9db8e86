/*
 * Base activity that watches its view model's errorResponse. On code 8 or 6 it wipes the stored
 * token and pregnant status. From MainActivity it then opens CodeLoginActivity; from any other
 * activity it opens MainActivity with is_finish set. Either way it finishes the current activity.
 */
package com.pelnonix.yunwei.base

import android.content.Intent
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.main.MainActivity

abstract class BaseActivity<VM : BaseViewModel, B : ViewDataBinding>(@LayoutRes layoutId: Int) : BaseVMBActivity<VM, B>(layoutId) {
	
	override fun createObserve() {
		super.createObserve()
		// With the activity as owner, responses stop arriving once it is destroyed.
		mViewModel.errorResponse.observe(this) { response -> handleResponse(this, response) }
	}
	
	companion object {
		/**
		 * A null response, or any other code, leaves state and navigation untouched.
		 */
		@JvmStatic
		fun handleResponse(activity: BaseActivity<*, *>, response: ApiResponse<*>?) = with(activity) {
			// Error codes 8 and 6 drop the stored login state
			if (response?.code == 8 || response?.code == 6) {
				UserConfig.setUserToken(null)
				UserConfig.setPregnantStatus(null)
				if (this is MainActivity) {
					startActivity(Intent(this, CodeLoginActivity::class.java))
					finish()
				} else {
					val intent = Intent(this, MainActivity::class.java)
					intent.putExtra("is_finish", true)
					startActivity(intent)
					finish()
				}
			}
		}
	}
	
}
