/*
 * Request that starts a consultation with the doctor given by doctorId.
 */
package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class ConsultStartApi(val doctorId:Int): IRequestApi{
    override fun getApi(): String =  "/api/consult/start"
}
