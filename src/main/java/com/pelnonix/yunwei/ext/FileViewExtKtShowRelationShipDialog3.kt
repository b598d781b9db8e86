/*
 * Forwards each selection to an optional callback, returning null when none is set.
 */
package com.pelnonix.yunwei.ext

internal class FileViewExtKtShowRelationShipDialog3(val callback: ((String, Int) -> Unit)?) : (String, Int) -> Unit? {
    override fun invoke(selectText: String, i: Int): Unit? {
        return callback?.invoke(selectText, i)
    }
}
