/*
 * Request for a consultation's details, identified by both userId and doctorId.
 */
package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class ConsultGetDetailApi(val userId:Int,val doctorId:Int): IRequestApi{
    override fun getApi(): String =  "/api/consult/get"
}
