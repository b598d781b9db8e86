package com.pelnonix.yunwei.ext

/**
 * Provides a shared no-argument callback that does nothing when called.
 */
internal object FileViewExtKtShowDueDateDialog1 : () -> Unit {
    override fun invoke() {}
}
