/*
 * Provides a shared no-argument callback whose invocation performs no action.
 */
package com.pelnonix.yunwei.ext

internal object FileViewExtKtShowBabyNumDialog1 : () -> Unit {
    override fun invoke() {}
}
