/*
 * Requests one page of the device list at the my-list endpoint, by page number and size.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class GetDeviceListApi(
    val pageNo: Int,
    val pageSize: Int,
) : IRequestApi {
    override fun getApi(): String = "/api/device/my/list"
}
