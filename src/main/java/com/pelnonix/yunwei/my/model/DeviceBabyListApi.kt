/*
 * Supplies a fixed request path through IRequestApi.getApi and carries no parameters.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

class DeviceBabyListApi : IRequestApi {
    override fun getApi(): String = "/api/device/test/info"
}
