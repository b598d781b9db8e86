/*
 * Adds nothing to the base view model; start is left empty.
 */
package com.pelnonix.yunwei.modules.dialog.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class PrivacyViewModel : BaseViewModel() {
    override fun start() {}
}
