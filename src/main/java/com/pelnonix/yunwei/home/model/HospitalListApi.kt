/*
 * Requests one page of hospitals, filtered by search text, city and position.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

/**
 * pageNo and pageSize fall back to 1 and 10 when not given.
 */
data class HospitalListApi(
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val searchStr: String,
    val cityId: String,
    val latitude: String,
    val longitude: String
): IRequestApi {
    override fun getApi(): String {
        return "/api/hospital/list"
    }
}
