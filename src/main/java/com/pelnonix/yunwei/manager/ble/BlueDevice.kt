package com.pelnonix.yunwei.manager.ble

import android.bluetooth.BluetoothDevice

/**
 * Bluetooth device.
 */
class BlueDevice(
    val device: BluetoothDevice?, var name: String?, var rssi: Int?
)
