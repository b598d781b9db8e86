/*
 * Requests one hospital's detail by hospitalId from the path getApi returns.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class HospitalDetailApi(
    var hospitalId: Int
): IRequestApi {
    override fun getApi(): String {
        return "/api/hospital/detail"
    }
}
