package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class DoctorListApi(
    val pageNo:Int,
    val pageSize:Int,
    val searchStr:String,
    val positionId:Int?,
    val sectionId:Int?,
    val type:Int
    ):IRequestApi {
    override fun getApi(): String {
       return "/api/search/doctor/list"
    }
}
