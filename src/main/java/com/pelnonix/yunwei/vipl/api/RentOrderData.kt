/*
 * Holds one rent order's fields; unlike the request classes here, it implements no request
 * interface.
 */
package com.pelnonix.yunwei.vipl.api

/**
 * Only deviceImg, lastSeconds and endDate may be null.
 */
data class RentOrderData(
    val orderId: Int,
    val orderNo: String,
    val status: Int,
    val hospitalName: String,
    val baseAmount: Float,
    val amount: Float,
    val deviceName: String,
    val deviceImg: String?,
    val lastSeconds: Int?,
    val continueStatus: Int,
    val submitTime: String,
    val days: Int,
    val payType: String,
    val endDate: String?,
)
