/*
 * Plain mutable holder of profile fields; age, contactRelationship, frontHeight and frontWeight
 * are non-null primitives, and only babies has a default (null), so callers may leave it out.
 */
package com.pelnonix.yunwei.modules.my.data

class PregnantInfo(
    var address: String?,
    var addressDetail: String?,
    var age: Int,
    var birthday: String?,
    var childbirthDate: String?,
    var contactMobile: String?,
    var contactName: String?,
    var contactRelationship: Int,
    var frontHeight: Int,
    var frontWeight: Float,
    var imgUrl: String?,
    var lastMenstrual: String?,
    var nickName: String?,
    var pregnantId: String?,
    var pregnantStatus: String?,
    var realName: String?,
    var babies: Int? = null,
    var userId: String?
)
