// Stand-in for BleNotifyCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves:
// told of each notification on the enabled characteristic (its value is the notified bytes) and of the
// notification being switched on at the device. Called on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleNotifyCallback<T extends BleDevice> {
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    public void onNotifySuccess(T device) {
    }
}
