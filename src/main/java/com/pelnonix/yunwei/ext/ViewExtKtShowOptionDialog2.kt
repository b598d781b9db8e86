/*
 * Provides a shared no-argument callback that does nothing when called.
 */
package com.pelnonix.yunwei.ext

internal object ViewExtKtShowOptionDialog2 : () -> Unit {
    override fun invoke() {}
}
