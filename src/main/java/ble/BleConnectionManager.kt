package ble

/**
 * The splash's name for the shared [BleManager]: `BleConnectionManager.ins.init(application)`.
 */
object BleConnectionManager {
    val ins: BleManager
        get() = BleManager.getInstance()
}
