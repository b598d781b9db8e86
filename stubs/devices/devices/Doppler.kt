// Part of the device stand-ins (see Devices.kt): a fetal-heart doppler as the app's parser (FhrStreamPlayer behind
// BlueDataAnalysis2) reads it. Once the app switches on notifications of 0000fed6 it streams, every 50 ms, a
// 107-byte audio frame (55 AA 08, 100 bytes of IMA-ADPCM = 200 samples at 4000 Hz, the block's start predictor and
// step index in bytes 104..106: a heartbeat sound at the set rate) and every 250 ms a 10-byte status frame (55 AA 01,
// heart rate, -, TOCO, AFM, signal | movement flag << 2, battery | channel flags). It answers the app's commands on
// 0000fff2: a TOCO reset (55 AA 0A FF n 01 ..) zeroes the contraction reading, a volume level (55 AA 0A n FF ..) is kept.
// It also offers the vendor monitor's service (0000ffe0, the fourth of its services, as the vendor SDK's
// TaiXinYi4Activity takes it): once the app writes the start command FF FD 00 00 to its data characteristic 0000ffe1
// (notifications on), that characteristic sends the status frame once a second (one record of the vendor's
// MonitorSession); FF FA 00 00 stops it.
package devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattService
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class Doppler internal constructor(devices: Devices, name: String) : Peripheral(devices, name) {

    /** Fetal heart rate (bpm); 0 reads as no signal. */
    @Volatile var fhr = 140
    /** Uterine contraction (TOCO, 0..100) before the device's own zeroing. */
    @Volatile var toco = 15
    /** Battery level, 0..15. */
    @Volatile var battery = 12
    /** The last volume level the app set, or -1. */
    var volume = -1
        private set

    private var tocoZero = 0
    private var pendingMove = false
    private var streaming = false
    private var vendorNotifying = false
    private var vendorStreaming = false
    private val sound = HeartSound()
    private val adpcm = ImaAdpcm()
    private var tick = 0

    private val notifyChar = characteristic(FETAL_NOTIFY, PROPERTY_NOTIFY)
    private val writeChar = characteristic(COMMAND, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE)

    private val vendorData = characteristic(VENDOR_DATA, PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE or PROPERTY_NOTIFY)

    override fun services(): List<BluetoothGattService> = listOf(service(SERVICE, writeChar, notifyChar),
        service(uuid(0x1800), characteristic(uuid(0x2a00), PROPERTY_READ)),
        service(uuid(0x180a), characteristic(uuid(0x2a29), PROPERTY_READ)),
        service(VENDOR_SERVICE, vendorData, characteristic(uuid(0xffe2), PROPERTY_READ)))

    /** The next status frame carries an automatic fetal movement. */
    fun move() {
        pendingMove = true
    }

    override fun set(key: String, value: String) {
        when (key) {
            "fhr" -> fhr = value.toInt()
            "toco" -> toco = value.toInt()
            "battery" -> battery = value.toInt()
            else -> error("a doppler has fhr, toco, battery")
        }
    }

    override fun notifying(characteristic: BluetoothGattCharacteristic, on: Boolean) {
        if (characteristic.uuid == VENDOR_DATA) vendorNotifying = on
        if (characteristic.uuid != FETAL_NOTIFY) return
        streaming = on
        devices.handler.removeCallbacks(frames)
        if (on) devices.handler.post(frames)
    }

    override fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic.uuid == VENDOR_DATA && value.size == 4 && value[0] == 0xFF.toByte()) {
            devices.handler.removeCallbacks(records)
            vendorStreaming = value[1] == 0xFD.toByte()
            if (vendorStreaming) devices.handler.post(records)
            return
        }
        if (value.size < 9 || value[0] != 0x55.toByte() || value[1] != 0xAA.toByte() || value[2] != 0x0A.toByte()) return
        if (value[3] == 0xFF.toByte() && value[5] == 1.toByte()) tocoZero = toco else volume = value[3].toInt()
    }

    override fun disconnected() {
        streaming = false
        vendorNotifying = false
        vendorStreaming = false
        devices.handler.removeCallbacks(frames)
        devices.handler.removeCallbacks(records)
    }

    private val records = object : Runnable {
        override fun run() {
            if (!vendorStreaming || !connected) return
            if (vendorNotifying) notify(vendorData, statusFrame())
            devices.handler.postDelayed(this, RECORD_MS)
        }
    }

    private val frames = object : Runnable {
        override fun run() {
            if (!streaming || !connected) return
            notify(notifyChar, audioFrame())
            if (tick++ % 5 == 0) notify(notifyChar, statusFrame())
            devices.handler.postDelayed(this, FRAME_MS)
        }
    }

    private fun audioFrame(): ByteArray {
        val f = ByteArray(107)
        f[0] = 0x55; f[1] = 0xAA.toByte(); f[2] = 0x08
        val start = adpcm.state()
        adpcm.encode(sound.next(SAMPLES_PER_FRAME, fhr), f, 3)
        f[104] = start.first.toByte(); f[105] = (start.first shr 8).toByte(); f[106] = start.second.toByte()
        return f
    }

    private fun statusFrame(): ByteArray {
        val f = ByteArray(10)
        f[0] = 0x55; f[1] = 0xAA.toByte(); f[2] = 0x01
        f[3] = fhr.coerceIn(0, 255).toByte()
        f[5] = max(0, toco - tocoZero).coerceAtMost(100).toByte()
        f[6] = if (pendingMove) 1 else 0
        val signal = if (fhr in 50..240) 3 else 0
        f[7] = (signal or (if (pendingMove) 4 else 0)).toByte()
        // the heart-rate, TOCO and movement channels are all present
        f[8] = (battery.coerceIn(0, 15) or 0x10 or 0x40 or 0x80).toByte()
        pendingMove = false
        return f
    }

    /** A doppler's heartbeat: a short burst of 190 Hz with a softer second sound, repeating at the heart rate. */
    private class HeartSound {
        private var phase = 0.0
        private var t = 0L
        private var noise = 0.0
        private val random = java.util.Random(1)

        fun next(n: Int, bpm: Int): ShortArray = ShortArray(n) {
            phase += max(bpm, 1) / 60.0 / RATE
            val b = phase % 1.0
            val envelope = (if (b < 0.09) sin(PI * b / 0.09) else 0.0) + (if (b > 0.30 && b < 0.36) 0.5 * sin(PI * (b - 0.30) / 0.06) else 0.0)
            noise = 0.85 * noise + 0.15 * random.nextGaussian()
            val v = (if (bpm > 0) envelope else 0.0) * (9000 * sin(2 * PI * 190 * t++ / RATE) + 14000 * noise) + 300 * random.nextGaussian()
            max(-32000.0, min(32000.0, v)).toInt().toShort()
        }
    }

    /** IMA-ADPCM, two codes a byte, low nibble first: the coding the vendor decoder (lmtpdecoder's ADPCM) undoes. */
    private class ImaAdpcm {
        private var predictor = 0
        private var index = 0

        fun state(): Pair<Int, Int> = predictor to index

        fun encode(samples: ShortArray, out: ByteArray, offset: Int) {
            for (i in samples.indices step 2) {
                out[offset + i / 2] = (code(samples[i].toInt()) or (code(samples[i + 1].toInt()) shl 4)).toByte()
            }
        }

        private fun code(sample: Int): Int {
            val step = STEPS[index]
            var diff = sample - predictor
            var code = 0
            if (diff < 0) { code = 8; diff = -diff }
            if (diff >= step) { code = code or 4; diff -= step }
            if (diff >= step shr 1) { code = code or 2; diff -= step shr 1 }
            if (diff >= step shr 2) code = code or 1
            // the decoder's own reconstruction, so both sides keep the same predictor
            var d = step shr 3
            if (code and 4 != 0) d += step
            if (code and 2 != 0) d += step shr 1
            if (code and 1 != 0) d += step shr 2
            predictor = (if (code and 8 != 0) predictor - d else predictor + d).coerceIn(-32768, 32767)
            index = (index + INDEX[code]).coerceIn(0, 88)
            return code
        }

        companion object {
            val INDEX = intArrayOf(-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8)
            val STEPS = intArrayOf(
                7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80,
                88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598,
                658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327,
                3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289,
                16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767)
        }
    }

    companion object {
        const val RATE = 4000.0
        const val SAMPLES_PER_FRAME = 200
        const val FRAME_MS = 50L
        val SERVICE = uuid(0xfed0)
        val FETAL_NOTIFY = uuid(0xfed6)
        val COMMAND = uuid(0xfff2)
        const val RECORD_MS = 1000L
        val VENDOR_SERVICE = uuid(0xffe0)
        val VENDOR_DATA = uuid(0xffe1)
    }
}
