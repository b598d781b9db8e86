// Stand-in for BleWrapperCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry
// serves: an app-wide observer set once with Ble.options().setBleWrapperCallback; it sees every scan result,
// connection change, discovery, readiness, notification and acknowledged write of all devices, before the
// per-call callbacks. Called on the main thread; every hook does nothing unless overridden.
package cn.com.heaton.blelibrary.ble.callback.wrapper;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public class BleWrapperCallback<T extends BleDevice> {
    public void onLeScan(T device, int rssi, byte[] scanRecord) {
    }

    public void onConnectionChanged(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onReady(T device) {
    }

    public void onChanged(T device, BluetoothGattCharacteristic characteristic) {
    }

    public void onWriteSuccess(T device, BluetoothGattCharacteristic characteristic) {
    }
}
