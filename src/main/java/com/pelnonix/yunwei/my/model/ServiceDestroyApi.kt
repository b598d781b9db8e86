/*
 * Asks for one page of the service doctor list, pageSize entries long.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class ServiceDestroyApi(
    val pageNo: Int,
    val pageSize: Int
): IRequestApi {
    override fun getApi() = "/api/user/service/doctor/list"

}
