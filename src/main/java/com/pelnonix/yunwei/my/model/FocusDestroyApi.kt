/*
 * Requests one page, by page number and size, from the user focus doctor list endpoint.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class FocusDestroyApi(
    val pageNo: Int,
    val  pageSize: Int
): IRequestApi {

    override fun getApi(): String = "/api/user/focus/doctor/list"
}
