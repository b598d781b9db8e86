/*
 * Request carrying babyId, name and avatar to the baby edit path.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class EditBabyApi(
    val babyId: Int,
    val name: String,
    val avatar: String,
) : IRequestApi {
    override fun getApi(): String = "/api/baby/edit"
}
