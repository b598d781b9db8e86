/*
 * Empty view model for TestActivity; start does nothing.
 */
package com.pelnonix.yunwei.modules.test

import com.pelnonix.lib_base.base.BaseViewModel

class TestViewModel : BaseViewModel() {
    override fun start() {

    }
}
