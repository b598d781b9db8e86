/*
 * One dated set of numeric readings; every field is nullable, so any may be absent.
 */
package com.pelnonix.yunwei.my.model

data class UploadDeviceData(
    val date: String?,
    val headVal: Double?,
    val breastVal: Double?,
    val faceVal: Double?,
    val avgMoVal: Double?,
    val avgVal: Double?,
    val pVal: Double?,
) {

}
