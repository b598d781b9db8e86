/*
 * Holds two address text fields for data binding and derives from them whether each is shown bold
 * and whether the clear control is visible. Each derived value recomputes when its field changes.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.pelnonix.lib_base.base.BaseViewModel

class MyContactAddressViewModel : BaseViewModel() {
    val contactDetailAddress = ObservableField("")
    val contactSimpleAddress = ObservableField("")
    val detailBold = object : ObservableBoolean(contactDetailAddress) {
        override fun get(): Boolean {
            return !contactDetailAddress.get()?.trim().isNullOrEmpty()
        }
    }
    val simpleBold = object : ObservableBoolean(contactSimpleAddress) {
        override fun get(): Boolean {
            return !contactSimpleAddress.get()?.trim().isNullOrEmpty()
        }
    }

    /**
     * Gives 0 when the trimmed detail address has text and 8 when it is null or blank. The simple
     * address does not affect it.
     */
    val closeIsVisibility = object : ObservableInt(contactDetailAddress) {
        override fun get(): Int {
            return if (contactDetailAddress.get()?.trim().isNullOrEmpty()) 8 else 0
        }
    }

    override fun start() {

    }
}
