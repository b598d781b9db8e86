/*
 * Extends BaseViewModel, overriding start with an empty body, adding no state.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class MyAboutViewModel : BaseViewModel() {

    override fun start() {

    }
}
