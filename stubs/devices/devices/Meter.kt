// Part of the device stand-ins (see Devices.kt): a neonatal jaundice meter as JaundiceMonitorViewModel reads it.
// Service 0000fff0: the app switches on notifications of 0000fff1 and writes the sync command 01 to 0000fff2 (the
// older app's BleUtils: 01 and six zero bytes, after setting the meter's clock with 03 yy MM dd HH mm ss); the meter
// answers with its last measurement, a 14-byte frame: 5A 0E, the measuring time (yy MM dd HH mm ss), then the three
// readings (forehead, face, chest) in thousandths of a mg/dL, big-endian, two bytes each.
package devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattService
import java.time.LocalDateTime
import kotlin.math.roundToInt

class Meter internal constructor(devices: Devices, name: String) : Peripheral(devices, name) {

    /** The last measurement: forehead, face and chest, in mg/dL. */
    @Volatile var readings: List<Double> = listOf(8.5, 8.0, 8.5)
    /** Sync commands the meter has answered. */
    var syncs = 0
        private set

    private var notifying = false
    private val notifyChar = characteristic(NOTIFY, PROPERTY_NOTIFY)
    private val writeChar = characteristic(WRITE, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE)

    override fun services(): List<BluetoothGattService> = listOf(service(SERVICE, notifyChar, writeChar))

    override fun set(key: String, value: String) {
        require(key == "readings") { "a meter has readings=<forehead>,<face>,<chest>" }
        readings = value.split(',').map { it.trim().toDouble() }.also { require(it.size == 3) { "three readings" } }
    }

    override fun notifying(characteristic: BluetoothGattCharacteristic, on: Boolean) {
        if (characteristic.uuid == NOTIFY) notifying = on
    }

    override fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic.uuid != WRITE || value.firstOrNull() != SYNC) return
        // the meter looks its measurement up and answers a moment later
        devices.handler.postDelayed({
            if (notifying && connected) {
                syncs++
                notify(notifyChar, frame())
            }
        }, ANSWER_MS)
    }

    override fun disconnected() {
        notifying = false
    }

    private fun frame(): ByteArray {
        val f = ByteArray(14)
        f[0] = 0x5A; f[1] = 14
        val t = LocalDateTime.now()
        f[2] = (t.year % 100).toByte(); f[3] = t.monthValue.toByte(); f[4] = t.dayOfMonth.toByte()
        f[5] = t.hour.toByte(); f[6] = t.minute.toByte(); f[7] = t.second.toByte()
        readings.forEachIndexed { i, mg ->
            val v = (mg * 1000).roundToInt().coerceIn(0, 0xFFFF)
            f[8 + 2 * i] = (v shr 8).toByte()
            f[9 + 2 * i] = v.toByte()
        }
        return f
    }

    companion object {
        const val SYNC: Byte = 0x01
        const val ANSWER_MS = 300L
        val SERVICE = uuid(0xfff0)
        val NOTIFY = uuid(0xfff1)
        val WRITE = uuid(0xfff2)
    }
}
