/*
 * Request for one page of rent orders, given page number, page size and a nullable status.
 */
package com.pelnonix.yunwei.vipl.api

import com.hjq.http.config.IRequestApi

data class RentOrderListApi(
    val pageNo: Int,
    val pageSize: Int,
    val status: Int?
) : IRequestApi{
    override fun getApi(): String {
        return "/api/order/rent/list"
    }
}
