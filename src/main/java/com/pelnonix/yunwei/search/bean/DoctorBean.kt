/*
 * Holds a doctor's icon, name, level, hospital, subject and description as non-null strings.
 */
package com.pelnonix.yunwei.search.bean

data class DoctorBean(
    val doctorIcon: String,
    val doctorName: String,
    val doctorLevel: String,
    val hospitalName: String,
    val subject: String,
    val describe: String
)
