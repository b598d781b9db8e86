/*
 * A view model with no state whose start hook does nothing.
 */
package com.pelnonix.yunwei.modules.file.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class PregnantStateViewModel : BaseViewModel() {

    override fun start() {

    }

}
