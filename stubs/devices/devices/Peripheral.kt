// Part of the device stand-ins (see Devices.kt): one Bluetooth LE peripheral. It has a name and an address, offers
// its GATT services when the app connects (through ShadowBluetoothDevice's connection interceptor), sees the
// app's descriptor and characteristic writes (a callback between the shadow GATT and the app's callback) and sends
// notifications. All of it runs on the main looper, as a phone's Bluetooth stack calls the app back.
package devices

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import org.robolectric.Shadows.shadowOf
import java.util.UUID

abstract class Peripheral(val devices: Devices, val name: String) {

    /** A stable address made from the name. */
    val address: String = name.hashCode().let { h ->
        "C4:%02X:%02X:%02X:%02X:%02X".format(h ushr 24 and 0xFF, h ushr 16 and 0xFF, h ushr 8 and 0xFF, h and 0xFF, name.length and 0xFF)
    }
    val device: BluetoothDevice = devices.adapter.getRemoteDevice(address)
    var rssi = -55
    var inRange = false
        internal set

    private var gatt: BluetoothGatt? = null
    /** The services offered on the current connection, in the device's own order. */
    private var offered: List<BluetoothGattService> = emptyList()
    private var link: Link? = null

    /** True while the app holds a connection to this device. */
    val connected: Boolean get() = link != null

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> connecting(gatt) }
    }

    /** The services offered on a new connection. */
    protected abstract fun services(): List<BluetoothGattService>

    /** The app switched notifications of [characteristic] on (or off). */
    protected open fun notifying(characteristic: BluetoothGattCharacteristic, on: Boolean) {}

    /** The app wrote [value] to [characteristic]. */
    protected open fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {}

    /** The connection ended (the app disconnected, or the device went out of range). */
    protected open fun disconnected() {}

    /** Sets one of the device's values by name (a `device <name> key=value` step). */
    abstract fun set(key: String, value: String)

    /** Goes out of range: it stops advertising, and a connection to it is lost. */
    fun away() {
        inRange = false
        devices.left(this)
        val l = link ?: return
        val g = gatt ?: return
        link = null
        disconnected()
        // the link supervision timeout: the stack reports the loss with status 8 (GATT_CONN_TIMEOUT)
        devices.handler.post { l.onConnectionStateChange(g, 8, BluetoothProfile.STATE_DISCONNECTED) }
    }

    /** Sends [value] as a notification of [characteristic], if the app is connected and has switched it on. */
    protected fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val l = link ?: return
        val g = gatt ?: return
        characteristic.value = value
        @Suppress("DEPRECATION")
        l.app.onCharacteristicChanged(g, characteristic)
    }

    private fun connecting(gatt: BluetoothGatt) {
        // out of range, nothing answers: the app's own connection timeout decides
        if (!inRange) return
        val shadow = shadowOf(gatt)
        offered = services()
        for (s in offered) {
            shadow.addDiscoverableService(s)
            for (c in s.characteristics) {
                if (c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) shadow.allowCharacteristicNotification(c)
            }
        }
        val l = Link(shadow.gattCallback)
        shadow.setGattCallback(l)
        this.gatt = gatt
        devices.handler.postDelayed({ if (inRange && this.gatt === gatt) { link = l; gatt.connect() } }, CONNECT_DELAY)
    }

    /** Stands between the shadow GATT and the app's callback, so that the device sees what the app sends. */
    private inner class Link(val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link === this) {
                link = null
                disconnected()
            }
            app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A phone lists the services in the device's own (handle) order, which apps may rely on; the shadow
            // keeps them in a set.
            @Suppress("UNCHECKED_CAST")
            val found = org.robolectric.util.ReflectionHelpers.getField<Any>(shadowOf(gatt), "services") as MutableList<BluetoothGattService>
            found.sortBy { offered.indexOf(it) }
            app.onServicesDiscovered(gatt, status)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            app.onDescriptorWrite(gatt, descriptor, status)
            if (descriptor.uuid == CLIENT_CONFIG) {
                val on = descriptor.value?.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == false
                devices.handler.post { notifying(descriptor.characteristic, on) }
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val value = characteristic.value?.copyOf() ?: ByteArray(0)
            app.onCharacteristicWrite(gatt, characteristic, status)
            devices.handler.post { written(characteristic, value) }
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) =
            app.onCharacteristicChanged(gatt, characteristic)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
    }

    companion object {
        const val CONNECT_DELAY = 150L
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        fun uuid(short: Int): UUID = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(short))

        /** A characteristic with [properties]; one that notifies gets the client configuration descriptor. */
        fun characteristic(uuid: UUID, properties: Int): BluetoothGattCharacteristic {
            val c = BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                c.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
            return c
        }

        fun service(uuid: UUID, vararg characteristics: BluetoothGattCharacteristic): BluetoothGattService =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).also { s -> characteristics.forEach { s.addCharacteristic(it) } }
    }
}
