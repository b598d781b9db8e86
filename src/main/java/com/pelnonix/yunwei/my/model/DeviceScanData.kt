/*
 * Serializable pairing of a scanned BleRssiDevice with its scanInfo text.
 */
package com.pelnonix.yunwei.my.model

import com.pelnonix.yunwei.helper.BleRssiDevice

import java.io.Serializable

data class DeviceScanData(
    val device: BleRssiDevice,
    val scanInfo: String
) : Serializable
