/*
 * Request for adding a baby record; every field is nullable, so the caller may leave any detail
 * unset.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class AddBabyApi(
    val name: String?,
    val avatar: String?,
    val birthday: String?,
    val preBirthday: String?,
    val pregnantStatus: Int?,
    val preHeight: String?,
    val preWeight: String?,
    val gender: Int?,
    val weight: String?,
    val birthOrder: Int?,
    val birthType: Int?,
    val birthWeek: String?,
    val highFactor: Int?
) : IRequestApi {
    /**
     * The HTTP library reads this relative endpoint path for the add request.
     */
    override fun getApi(): String {
        return "/api/baby/add"
    }
}
