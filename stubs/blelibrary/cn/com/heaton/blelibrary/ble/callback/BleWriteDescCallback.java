// Stand-in for BleWriteDescCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry
// serves: told whether a descriptor write was acknowledged (the descriptor's value is the written bytes). Called
// on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattDescriptor;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleWriteDescCallback<T extends BleDevice> {
    public void onDescWriteSuccess(T device, BluetoothGattDescriptor descriptor) {
    }

    /** failType: a GATT status from the stack, or the library's own codes (see BleRequestImpl). */
    public void onDescWriteFailed(T device, int failedCode) {
    }
}
