package blecallback

import com.arch.bluetooth.exception.BleException

/**
 * Write results as [bleclient.BleClient.write] reports them: like [WriteListener], with the
 * written packet never null.
 */
abstract class GattWriteCallback {
    abstract fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray)

    abstract fun onWriteFailure(exception: BleException?)
}
