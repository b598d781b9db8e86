/*
 * Forwards each cycle selection to an optional callback, returning null when it is absent.
 */
package com.pelnonix.yunwei.ext

internal class MenstrualCycleSelectionForwarder(val callback: ((String, Int) -> Unit)?) : (String, Int) -> Unit? {
    override fun invoke(selectText: String, i: Int): Unit? {
        return callback?.invoke(selectText, i)
    }
}
