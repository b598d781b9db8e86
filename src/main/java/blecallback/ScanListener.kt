package blecallback

import com.arch.bluetooth.data.BleDevice

/**
 * Scan events from [ble.BleManager.startScan], on the main thread. Each device is reported once
 * per scan through [onScanning]; [onScanFinished] gets all of them when the scan stops.
 */
abstract class ScanListener {
    abstract fun onScanStarted(success: Boolean)

    abstract fun onScanning(result: BleDevice?)

    abstract fun onScanFinished(scanResultList: List<BleDevice>?)
}
