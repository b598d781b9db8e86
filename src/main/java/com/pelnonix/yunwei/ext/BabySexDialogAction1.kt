/*
 * A singleton function object whose invocation takes no arguments and does nothing.
 */
package com.pelnonix.yunwei.ext

object BabySexDialogAction1 : () -> Unit {
    override fun invoke() {}
}
