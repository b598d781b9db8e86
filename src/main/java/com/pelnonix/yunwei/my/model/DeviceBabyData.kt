/*
 * Serializable record of babyName, doctorId, workStatus and the last test's description and value.
 */
package com.pelnonix.yunwei.my.model

import java.io.Serializable

data class DeviceBabyData(
    val babyName: String,
    val doctorId: String,
    val workStatus: Int,
    val lastTestDesc: String,
    val lastTestVal: String
) : Serializable
