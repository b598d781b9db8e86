/*
 * A request with no parameters whose only content is the /api/user/index/baby path.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class GetUserBabyInfoApi : IRequestApi {
    override fun getApi(): String = "/api/user/index/baby"
}
