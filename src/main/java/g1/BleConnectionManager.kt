package g1

import ble.BleManager

/**
 * The splash's name for the shared [BleManager]: `BleConnectionManager.ins.init(application)`.
 */
object BleConnectionManager {
    val ins: BleManager
        get() = BleManager.getInstance()
}
