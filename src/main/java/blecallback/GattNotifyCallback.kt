package blecallback

import com.arch.bluetooth.exception.BleException

/**
 * Notification events as [bleclient.BleClient.enableNotify] reports them: like [NotifyListener],
 * with the data never null.
 */
abstract class GattNotifyCallback {
    abstract fun onNotifySuccess()

    abstract fun onNotifyFailure(exception: BleException?)

    abstract fun onCharacteristicChanged(data: ByteArray)
}
