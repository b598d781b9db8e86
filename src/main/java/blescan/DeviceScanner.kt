package blescan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import blecallback.ScanListener
import com.arch.bluetooth.data.BleDevice

/**
 * Scans for BLE devices with the adapter's BluetoothLeScanner. One scan runs at a time; it stops
 * after [SCAN_TIMEOUT] ms or on [stopScan], and then reports every device it saw.
 */
@SuppressLint("MissingPermission")
class DeviceScanner private constructor() {

    object Holder {
        val instance = DeviceScanner()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var adapter: BluetoothAdapter? = null
    private var listener: ScanListener? = null
    private val results = LinkedHashMap<String, BleDevice>()

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            handler.post { onFound(result) }
        }

        override fun onScanFailed(errorCode: Int) {
            handler.post { stopScan() }
        }
    }

    private val timeout = Runnable { stopScan() }

    /**
     * Starts a scan, stopping any scan still running. [ScanListener.onScanStarted] reports false
     * when the adapter has no LE scanner (Bluetooth off).
     */
    fun startScan(adapter: BluetoothAdapter?, listener: ScanListener) {
        stopScan()
        val scanner = adapter?.bluetoothLeScanner
        if (scanner == null) {
            listener.onScanStarted(false)
            return
        }
        this.adapter = adapter
        this.listener = listener
        results.clear()
        scanner.startScan(scanCallback)
        listener.onScanStarted(true)
        handler.postDelayed(timeout, SCAN_TIMEOUT)
    }

    fun stopScan() {
        val listener = listener ?: return
        handler.removeCallbacks(timeout)
        adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        this.listener = null
        adapter = null
        listener.onScanFinished(ArrayList(results.values))
    }

    private fun onFound(result: ScanResult) {
        val listener = listener ?: return
        val address = result.device.address
        if (results.containsKey(address)) return
        val device = BleDevice(result.device, result.rssi, result.scanRecord?.bytes, result.timestampNanos)
        results[address] = device
        listener.onScanning(device)
    }

    companion object {
        const val SCAN_TIMEOUT = 10_000L
    }
}
