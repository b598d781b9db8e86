/*
 * Wraps a cause with a mutable code; msg starts null.
 */
package com.pelnonix.yunwei.exception

class YwException(throwable: Throwable?, var code: Int) : Exception(throwable) {
    var msg: String? = null
}
