// Stand-in for BleConnectCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry
// serves: told of a device's connection state changing (connecting, connected, disconnected), of a connection that
// failed for good or was cancelled, of its GATT services being discovered, and of the device being ready for
// notify / write calls. Called on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleConnectCallback<T extends BleDevice> {
    public abstract void onConnectionChanged(T device);

    /** errorCode: a GATT status from the stack, or the library's own codes (see BleRequestImpl). */
    public void onConnectFailed(T device, int errorCode) {
    }

    public void onConnectCancel(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    public void onReady(T device) {
    }
}
