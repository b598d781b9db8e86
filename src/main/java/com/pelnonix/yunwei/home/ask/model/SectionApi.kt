/*
 * Describes a request to the section list path, carrying a hospital id.
 */
package com.pelnonix.yunwei.home.ask.model

import com.hjq.http.config.IRequestApi

data class SectionApi(val hospitalId: Int) : IRequestApi {
    override fun getApi(): String {
        return "/api/section/list"
    }
}
