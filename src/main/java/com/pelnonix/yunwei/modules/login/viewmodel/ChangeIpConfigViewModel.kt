/*
 * An empty view model: start() is overridden with no work.
 */
package com.pelnonix.yunwei.modules.login.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class ChangeIpConfigViewModel : BaseViewModel() {
    override fun start() {
    }
}
