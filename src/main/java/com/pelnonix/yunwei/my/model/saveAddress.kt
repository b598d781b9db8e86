package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

/**
 * Saves the user's contact address; the field names are those UserInfoData returns.
 */
data class saveAddress(
    val province: String,
    val city: String,
    val area: String,
    val address: String,
    val postal: String
) : IRequestApi {
    override fun getApi(): String = "/api/user/saveAddress"
}
