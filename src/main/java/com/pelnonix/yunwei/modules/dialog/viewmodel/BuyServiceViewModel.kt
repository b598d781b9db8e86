/*
 * A base view model whose start step does nothing.
 */
package com.pelnonix.yunwei.modules.dialog.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class BuyServiceViewModel: BaseViewModel() {
    override fun start() {
    }
}
