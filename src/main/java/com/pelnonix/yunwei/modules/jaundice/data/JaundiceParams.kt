/*
 * Upload body for one jaundice measurement, plus read-only aliases that give the three readings,
 * their average and the converted value the names the screen uses.
 */
package com.pelnonix.yunwei.modules.jaundice.data

/**
 * 黄疸测量上传参数。green、blue、white 三个波长强度是设备的第一、二、三个读数（额头、面部、胸部），
 * bilirubinValue 为其平均值（mg/dL），result 为换算后的 μmol/L。
 */
data class JaundiceParams(
    // 胆红素值 mg/dL
    val bilirubinValue: Float? = null,
    // 宝宝id
    var babyId: String? = null,
    val whiteWavelengthStrength: Float? = null,
    // 换算值 μmol/L
    val result: Int? = null,
    // 设备序列号
    val equipmentNo: String? = null,
    val blueWavelengthStrength: Float? = null,
    val greenWavelengthStrength: Float? = null,
    val hospitalId: String? = null,
    val orderNo: String? = null
) {
    // 界面显示用，不参与上传
    val foreheadVal: Float? get() = greenWavelengthStrength
    /**
     * Each alias is a getter with no backing field, so it re-reads its source on every access and
     * nothing is cached.
     */
    val faceVal: Float? get() = blueWavelengthStrength
    val chestVal: Float? get() = whiteWavelengthStrength
    val avgVal: Float? get() = bilirubinValue
    val convertVal: Int? get() = result
}
