package blecallback

import com.arch.bluetooth.data.BleDevice

/**
 * Scan events as [bleclient.BleClient.scan] reports them: like [ScanListener], with the result
 * list never null.
 */
abstract class DeviceScanCallback {
    abstract fun onScanStarted(success: Boolean)

    abstract fun onScanning(device: BleDevice?)

    abstract fun onScanFinished(scanResultList: List<BleDevice>)
}
