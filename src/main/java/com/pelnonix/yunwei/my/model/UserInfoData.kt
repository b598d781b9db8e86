/*
 * Holds one user's profile, contact, pregnancy and baby details, account-binding status codes and
 * summary figures in a single value that can be passed through Java serialization; equality and
 * copying come from the data class.
 */
package com.pelnonix.yunwei.my.model

import java.io.Serializable

/**
 * bindWxStatus, bindQqStatus and bindAplipayStatus are the only var fields, so an existing
 * instance can change them; highFactor is the only nullable Int.
 */
data class UserInfoData(

    val name: String?,
    val avatar: String?,
    val nickName: String?,
    val birthday: String?,
    val age: Int,
    val mobile: String?,
    val address: String?,
    val postal: String?,
    val province: String?,
    val city: String?,
    val area: String?,
    val urgentName: String?,
    val urgentMobile: String?,
    val babyName: String?,
    val pregnantStatus: Int,
    val height: String?,
    val weight: String?,
    val babyBirthday: String?,
    val babyPreBirthday: String?,
    val babyGender: Int,
    val babyWeight: String?,
    val birthOrder: String?,
    val birthType: Int,
    val birthWeek: String?,
    val babyId: Int,
    var bindWxStatus: Int,
    var bindQqStatus: Int,
    var bindAplipayStatus: Int,
    val bindAppleStatus: Int,
    val indexContent: String?,
    val indexDetailContent: String?,
    val indexGrowDays: String?,
    val indexGrowDayDesc: String?,
    val indexHeight: String?,
    val indexWeight: String?,
    val indexArmLength: String?,
    val highFactor: Int?,
    val highFactorDesc: String?

) : Serializable
