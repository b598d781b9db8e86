/*
 * A minimal request type whose nested Bean class declares no members.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class CopyApi : IRequestApi {

    override fun getApi()= ""

    class Bean
}
