/*
 * Request for "/api/user/protocol" that carries one integer type as its parameter.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

class ProtocolApi(
    val type:Int
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/protocol"
    }


}
