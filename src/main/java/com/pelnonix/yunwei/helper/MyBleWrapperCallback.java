/*
 * Receives the BLE library's events for BleRssiDevice devices and writes them to the debug log,
 * with the device and, for characteristic events, the value as hex text. It holds no state and
 * starts no work, so nothing in the app changes because of these calls.
 */
package com.pelnonix.yunwei.helper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;

/**
 * The app-wide BLE observer set in BleUtils.initBle: logs each event of every device; the per-call
 * callbacks of BleUtils do the work.
 */
public class MyBleWrapperCallback extends BleWrapperCallback<BleRssiDevice> {
    private static final String TAG = "MyBleWrapperCallback";

    @Override
    public void onConnectionChanged(BleRssiDevice device) {
        Log.d(TAG, "onConnectionChanged: " + device);
    }

    @Override
    public void onServicesDiscovered(BleRssiDevice device, BluetoothGatt gatt) {
        Log.d(TAG, "onServicesDiscovered: " + device);
    }

    @Override
    public void onReady(BleRssiDevice device) {
        Log.d(TAG, "onReady: " + device);
    }

    @Override
    public void onChanged(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
        // The value is read from the characteristic when the callback runs, so the log shows the
        // bytes it holds at that moment.
        Log.d(TAG, "onChanged: " + device + " " + ByteUtils.toHexString(characteristic.getValue()));
    }

    @Override
    public void onWriteSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
        // Logs the value the characteristic holds when the write is reported.
        Log.d(TAG, "onWriteSuccess: " + device + " " + ByteUtils.toHexString(characteristic.getValue()));
    }
}
