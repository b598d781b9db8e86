/*
 * Extends BaseViewModel with no state; its start hook does nothing.
 */
package com.pelnonix.yunwei.modules.hospital.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel

class CheckReminderViewModel : BaseViewModel() {

    override fun start() {

    }
}
