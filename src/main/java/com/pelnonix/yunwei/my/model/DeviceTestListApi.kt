/*
 * Paged request for the device test list, which defaults to the first page of ten items.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class DeviceTestListApi(
    val pageNo: Int = 1,//页码
    val pageSize: Int = 10//分页大小
) : IRequestApi {
    override fun getApi(): String = "/api/device/test/list"
}
