/*
 * Logs the user out through MyDataRepository and, in the block passed to
 * handleRequestDefaultError, wipes the locally held token, pregnant status and App.appViewModel
 * before calling back to the screen.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.manager.download.DownLoadViewModel
import com.pelnonix.yunwei.modules.my.data.MyDataRepository

class MySetViewModel : DownLoadViewModel() {
    override fun start() {

    }

    fun logout(success: () -> Unit) {
        launchOnlyResult {
            val response = MyDataRepository.logout()
            this@MySetViewModel.handleRequestDefaultError(response) {
                // Local state is cleared before success runs, so whatever the caller opens next
                // already sees no token.
                UserConfig.setUserToken(null)
                UserConfig.setPregnantStatus(null)
                App.appViewModel.clear()
                success.invoke()
            }
        }
    }
}
