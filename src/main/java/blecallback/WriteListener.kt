package blecallback

import com.arch.bluetooth.exception.BleException

/**
 * Results of [ble.BleManager.writeData], on the main thread: one [onWriteSuccess] per packet
 * written ([current] of [total], counted from 1).
 */
abstract class WriteListener {
    abstract fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?)

    abstract fun onWriteFailure(exception: BleException?)
}
