/*
 * Describes the hospital-change request; hospitalId is a var, so it can be reassigned after the
 * object is built.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class ChangeHospitalApi(
    var hospitalId:Int
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/hospital/change"
    }
}
