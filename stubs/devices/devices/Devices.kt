// Stand-in for the Bluetooth LE devices near the phone: a fetal-heart doppler and a jaundice meter (see Doppler.kt,
// Meter.kt) on Robolectric's Bluetooth shadows. The app's own BLE code (ble.BleManager and the manager/ble classes)
// finds them in its scan, connects and talks to them. The phone attaches one Devices to the app (Phone.bluetooth)
// and its steps put a device in range, take it away and set its values:
//   device doppler <name> [fhr=<bpm>] [toco=<0..100>] [battery=<0..15>]   a doppler comes into range
//   device meter <name> [readings=<forehead>,<face>,<chest>]               a jaundice meter (mg/dL) comes into range
//   device <name> key=value ...                                            sets its values
//   device <name> move                                                     the doppler reports a fetal movement
//   device <name> away                                                     out of range (the link is lost)
package devices

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.Shadows.shadowOf

class Devices private constructor(val app: Application) {

    internal val handler = Handler(Looper.getMainLooper())
    private val devices = LinkedHashMap<String, Peripheral>()

    internal val adapter: BluetoothAdapter
        get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    init {
        // A phone with Bluetooth LE, switched on. The app's permission requests (Bluetooth, location, storage) are
        // answered by the phone's `allow` / `deny` steps.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        Audio.install(app)
    }

    /** Puts a doppler named [name] in range. */
    fun doppler(name: String, fhr: Int = 140, toco: Int = 15): Doppler =
        put(Doppler(this, name).also { it.fhr = fhr; it.toco = toco })

    /** Puts a jaundice meter named [name] in range; [readings] are forehead, face and chest in mg/dL. */
    fun meter(name: String, vararg readings: Double): Meter =
        put(Meter(this, name).also { if (readings.isNotEmpty()) it.readings = readings.toList() })

    operator fun get(name: String): Peripheral = devices[name] ?: error("no device named $name")

    private fun <T : Peripheral> put(device: T): T {
        devices[device.name]?.away()
        devices[device.name] = device
        device.inRange = true
        advertise()
        return device
    }

    /** One `device ...` step (see the top of this file). */
    fun step(args: List<String>) {
        val device = when (args.getOrNull(0)) {
            "doppler" -> doppler(args[1])
            "meter" -> meter(args[1])
            else -> get(args.getOrNull(0) ?: error("device <kind> <name> | device <name> ..."))
        }
        val rest = if (args[0] == "doppler" || args[0] == "meter") args.drop(2) else args.drop(1)
        for (a in rest) {
            when {
                a == "away" -> device.away()
                a == "move" -> (device as Doppler).move()
                "=" in a -> device.set(a.substringBefore('='), a.substringAfter('='))
                else -> error("unknown device step: $a")
            }
        }
    }

    internal fun left(device: Peripheral) {
        if (devices[device.name] === device) devices.remove(device.name)
    }

    /** Every device in range advertises: the scans running on the phone see it. */
    private val advertising = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            val inRange = devices.values.filter { it.inRange }
            if (inRange.isEmpty()) return
            val callbacks: Set<ScanCallback> = adapter.bluetoothLeScanner?.let { shadowOf(it).scanCallbacks }.orEmpty()
            for (d in inRange) {
                val result = ScanResult(d.device, null, d.rssi, SystemClock.elapsedRealtimeNanos())
                for (c in callbacks) c.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL)
        }
    }

    private fun advertise() {
        handler.post(advertising)
    }

    companion object {
        const val ADVERTISING_INTERVAL = 300L

        /** The devices around the phone that runs [app]; none is in range yet. */
        fun attach(app: Application): Devices = Devices(app)
    }
}
