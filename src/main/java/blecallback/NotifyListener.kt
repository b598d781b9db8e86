package blecallback

import com.arch.bluetooth.exception.BleException

/**
 * Events of a characteristic notification switched on by [ble.BleManager.enableNotify], on the
 * main thread.
 */
abstract class NotifyListener {
    abstract fun onNotifySuccess()

    abstract fun onNotifyFailure(exception: BleException?)

    abstract fun onCharacteristicChanged(data: ByteArray?)
}
