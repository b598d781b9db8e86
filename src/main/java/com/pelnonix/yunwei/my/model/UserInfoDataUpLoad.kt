/*
 * Carries the user's profile and baby details as a single serializable request body, and as an
 * IRequestApi it also supplies the endpoint path that the HTTP library posts it to.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

import java.io.Serializable

data class UserInfoDataUpLoad(
    val name: String?,
    var avatar: String?,
    val nickName: String?,
    val birthday: String?,
    val mobile: String?,
    val urgentName: String?,
    val urgentMobile: String?,
    val pregnantStatus: Int,
    val babyId: Int,
    val height: String?,
    val weight: String?,
    val babyPreBirthday: String?,
    val babyBirthday: String?,
    val babyGender: Int,
    val babyWeight: String?,
    val birthOrder: String,
    val birthType: Int,
    val birthWeek: String?,
    val highFactor: Int?
) : Serializable, IRequestApi {
    override fun getApi(): String = "/api/user/detail/save"
}
