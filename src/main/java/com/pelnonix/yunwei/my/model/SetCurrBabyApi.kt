/*
 * Carries the babyId field for the request that sets the current baby.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class SetCurrBabyApi(
    val babyId: Int
) : IRequestApi {
    override fun getApi(): String = "/api/baby/current/set"

}
