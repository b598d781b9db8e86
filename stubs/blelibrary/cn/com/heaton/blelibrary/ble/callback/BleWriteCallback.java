// Stand-in for BleWriteCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves:
// told whether a characteristic write was acknowledged (the characteristic's value is the written bytes). Called on
// the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleWriteCallback<T extends BleDevice> {
    public abstract void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic);

    /** failType: a GATT status from the stack, or the library's own codes (see BleRequestImpl). */
    public void onWriteFailed(T device, int failType) {
    }
}
