/*
 * Accepts a file path string and ignores it, performing no action.
 */
package com.pelnonix.yunwei.ext

internal object ViewExtKtShowFetalHeartRecordShort1 : (String) -> Unit {
    override fun invoke(filePath: String) {}
}
