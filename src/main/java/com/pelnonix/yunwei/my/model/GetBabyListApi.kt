/*
 * Requests the baby list, and the class has no fields, so it sends no parameters of its own.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

class GetBabyListApi: IRequestApi {
    override fun getApi(): String = "/api/baby/list"
}
