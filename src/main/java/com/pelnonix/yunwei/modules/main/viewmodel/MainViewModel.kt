/*
 * Main screen view model whose start() does no work.
 */
package com.pelnonix.yunwei.modules.main.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class MainViewModel : BaseViewModel() {
    override fun start() {

    }
}
