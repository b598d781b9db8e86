// Stand-in for BleHolder of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: the Bluetooth
// adapter, LE scanner and monitor device shared by the monitor screens and BluetoothLeService.
package com.evbebex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;

public final class BleHolder {
    private static volatile BluetoothAdapter adapter;
    private static volatile BluetoothLeScanner scanner;
    private static volatile BluetoothDevice device;

    private BleHolder() {
    }

    public static BluetoothAdapter getAdapter() {
        return adapter;
    }

    public static void setAdapter(BluetoothAdapter bluetoothAdapter) {
        adapter = bluetoothAdapter;
    }

    public static BluetoothLeScanner getScanner() {
        return scanner;
    }

    public static void setScanner(BluetoothLeScanner leScanner) {
        scanner = leScanner;
    }

    public static BluetoothDevice getDevice() {
        return device;
    }

    public static void setDevice(BluetoothDevice bluetoothDevice) {
        device = bluetoothDevice;
    }
}
