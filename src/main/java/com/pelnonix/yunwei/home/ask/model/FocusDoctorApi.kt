package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class FocusDoctorApi(val doctorId:Int):IRequestApi {
    override fun getApi(): String {
        return "/api/user/focus/doctor"
    }
}
