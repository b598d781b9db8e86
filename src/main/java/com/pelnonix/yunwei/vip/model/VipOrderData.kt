/*
 * Holds one VIP order's details as a Serializable value, adding discount, base and real amounts, a
 * mobile number and device fields to those found in VipOrderApi.Data.
 */
package com.pelnonix.yunwei.vip.model

import java.io.Serializable

data class VipOrderData(
    val orderId: Int,
    val orderNo: String,
    val vipId: Int,
    val status: Int,
    val hospitalName: String,
    val vipName: String,
    val sectionName: String,
    val tagList: List<String>,
    val discountAmount: Int,
    val realAmount: String,
    val amount: Float,
    val itemList: List<VipOrderItem>?,
    val img: String,
    val lastSeconds: Int,
    val submitTime: String,
    val payType: String,
    val mobile: String,
    val baseAmount: Float,
    val deviceName: String,
    val deviceImg: String?,
    val continueStatus: Int,
    val days: Int
) : Serializable
