/*
 * Describes the logout request; getApi gives the HTTP library its path.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

class OutLoginApi : IRequestApi {
    override fun getApi(): String = "/api/user/login/out"


}
