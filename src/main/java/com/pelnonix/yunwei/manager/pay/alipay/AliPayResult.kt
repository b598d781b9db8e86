/*
 * Picks the resultStatus, result and memo entries out of the map returned by the Alipay SDK. A key
 * that is absent leaves its property null, and other keys are ignored.
 */
package com.pelnonix.yunwei.manager.pay.alipay

import android.text.TextUtils

class AliPayResult(rawResult: Map<String, String>) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        for (key in rawResult.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult[key]
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult[key]
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult[key]
            }
        }
    }
}
