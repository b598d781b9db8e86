// Stand-in for BleScanCallback of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves:
// told of each scan result (the library's device model, RSSI and raw advertisement) and of the scan starting,
// stopping (after the scan period or stopScan) or failing. Called on the main thread.
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleScanCallback<T extends BleDevice> {
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * errorCode: ScanCallback.SCAN_FAILED_* from the system scanner, or the library's own codes (see
     * Ble.startScan).
     */
    public void onScanFailed(int errorCode) {
    }
}
