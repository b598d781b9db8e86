/*
 * Requests chart data of the given type, where testId may be null.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class GetChartDataApi(
    val type: Int,
    val testId: Int?,
) : IRequestApi {
    override fun getApi(): String = "/api/device/chart/data"
}
