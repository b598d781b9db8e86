/*
 * Empty view model for LocationActivity; start does nothing.
 */
package com.pelnonix.yunwei.modules.test

import com.pelnonix.lib_base.base.BaseViewModel

class LocationViewModel : BaseViewModel() {
    override fun start() {

    }
}
