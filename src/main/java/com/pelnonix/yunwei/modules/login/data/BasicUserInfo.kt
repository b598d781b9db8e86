/*
 * Holds the user profile returned by getUserBasicInfo; all fields are nullable and mutable.
 */
package com.pelnonix.yunwei.modules.login.data

class BasicUserInfo(
    /** 用户id **/
    var id: String?,
    var imgUrl: String?,
    var nickName: String?,
    var hospitalId: String?,
    var pregnantStatus: String?,
    var pregnantWeekDay: String?,
)
