/*
 * Describes a request to the position list path, carrying one name.
 */
package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class PositionApi(val name: String) : IRequestApi {
    override fun getApi(): String {
        return "/api/position/list"
    }
}
