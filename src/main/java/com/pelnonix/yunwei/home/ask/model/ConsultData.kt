/*
 * Serializable record of one consultation that pairs doctor and user identity fields with a
 * status. Nullable strings may be absent.
 */
package com.pelnonix.yunwei.home.ask.model

import java.io.Serializable

data class ConsultData(
    val consultId: Int,
    val doctorId: Int,
    val doctorName: String?,
    val doctorAvatar: String?,
    val userName: String?,
    val userAvatar: String?,
    val userId: Int,
    val status: Int,
    val doctorPost: String?,
    val hospitalName: String?,
    val sectionName:String?
) : Serializable
