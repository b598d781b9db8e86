/*
 * Immutable record of a doctor's profile, credential images and consultation figures that can be
 * serialized whole.
 */
package com.pelnonix.yunwei.my.model

import java.io.Serializable

/**
 * Only goodAt may be null, so every other field must be supplied when constructing it.
 */
data class MyDestroyData(
    val doctorId: Int,
    val name: String,
    val avatar: String,
    val hospitalId: String,
    val hospitalName: String,
    val sectionName: String,
    val professional: String,
    val description: String,
    val position: String,
    val goodAt: String?,
    val praiseRate: String,
    val consultCount: Int,
    val consultCountDesc: String,
    val workStatus: Int,
    val practiceImg: String,
    val idImg: String,
    val practiceImgList: List<String>,
    val idImgList: List<String>,
    val responseTime: String,
    val responseTimeDesc: String,
    val lastConsultTime: String,
    val authStatus: Int,
    val focusStatus: Int,
): Serializable
