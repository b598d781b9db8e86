/*
 * Gives WebActivity a view model whose start hook does nothing.
 */
package com.pelnonix.yunwei.modules.web.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class WebViewModel : BaseViewModel() {
    override fun start() {

    }
}
