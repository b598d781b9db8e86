/*
 * Requests the details of the user with the given integer id.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class GetUserInfoApi(
    val userId: Int,
): IRequestApi {
    override fun getApi(): String = "/api/user/detail"
}
