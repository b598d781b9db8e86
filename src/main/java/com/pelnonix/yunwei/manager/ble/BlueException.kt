/*
 * Pairs an error code and description with three per-instance code values.
 */
package com.pelnonix.yunwei.manager.ble

class BlueException(var code: Int?, var description: String?) {

    val ERROR_CODE_TIMEOUT = 100

    val ERROR_CODE_GATT = 101

    val ERROR_CODE_OTHER = 102
}
