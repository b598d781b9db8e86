/*
 * Keeps one main-thread hub for Bluetooth LE: scans go to the shared DeviceScanner, and each
 * connect builds a Connection stored under the device address. A Connection gets GATT callbacks on
 * binder threads and re-posts each one to the main-thread handler, where its state, notify
 * listeners and operation queue change. Notification enabling and writes are queued as Operations
 * so one GATT request is in flight at a time. Each completion reports its status and starts the
 * next. Without init the adapter stays null and connects fail at once.
 */
package ble

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import blecallback.ConnectListener
import blecallback.NotifyListener
import blecallback.ScanListener
import blecallback.WriteListener
import blescan.DeviceScanner
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException
import java.util.UUID

/**
 * The app's access to Bluetooth LE: scanning (through [DeviceScanner]), one GATT connection per
 * device address, characteristic notifications and writes. Every listener is called on the main
 * thread. [init] must run first (the splash does it through [BleConnectionManager]).
 */
@SuppressLint("MissingPermission")
class BleManager private constructor() {

    /**
     * Null until init. Until then the bluetoothAdapter getter yields null, so isBluetoothSupported
     * returns false and connect fails straight away.
     */
    private var context: Context? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by device address. enableNotify, writeData, disconnect and getGatt look the connection
     * up by the device's mac, so an unknown or null device finds nothing.
     */
    private val connections = HashMap<String, Connection>()

    fun init(application: Application) {
        context = application.applicationContext
    }

    private val bluetoothAdapter: BluetoothAdapter?
        get() = (context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    fun isBluetoothSupported(): Boolean {
        val context = context ?: return false
        return bluetoothAdapter != null && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    fun startScan(listener: ScanListener) {
        DeviceScanner.Holder.instance.startScan(bluetoothAdapter, listener)
    }

    fun stopScan() {
        DeviceScanner.Holder.instance.stopScan()
    }

    /**
     * Connects to the device with this address, closing an earlier connection to it. Fails when
     * the device does not connect and show its services within [CONNECT_TIMEOUT] ms.
     */
    fun connect(address: String?, listener: ConnectListener) {
        listener.onStartConnect()
        val adapter = bluetoothAdapter
        // checkBluetoothAddress accepts only six upper-case hex pairs joined by colons, so a
        // lower-case address is rejected here.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            listener.onConnectFail(null, BleException(BleException.ERROR_CODE_OTHER, "no device with address $address"))
            return
        }
        // Closing the old connection first cancels its timeout and releases its GATT client, so
        // the address keeps a single connection.
        connections.remove(address)?.close()
        val connection = Connection(BleDevice(adapter.getRemoteDevice(address)), listener)
        connections[address] = connection
        connection.connect()
    }

    fun disconnect(bleDevice: BleDevice?) {
        // Sets the manual flag before disconnecting, so the later disconnection report tells the
        // listener the app asked for it.
        connections[bleDevice?.mac]?.disconnect()
    }

    /**
     * Returns the client as soon as connect has run, even before services are discovered. Throws
     * when no connection exists for the address.
     */
    fun getGatt(bleDevice: BleDevice?): BluetoothGatt =
        connections[bleDevice?.mac]?.gatt ?: throw IllegalStateException("${bleDevice?.mac} is not connected")

    /**
     * Switches on notification of characteristic [notifyUuid] in service [serviceUuid]; the
     * changed values then arrive at [NotifyListener.onCharacteristicChanged].
     */
    fun enableNotify(bleDevice: BleDevice?, serviceUuid: String?, notifyUuid: String, listener: NotifyListener) {
        val connection = connections[bleDevice?.mac]
        val characteristic = connection?.characteristic(serviceUuid, notifyUuid)
        // The characteristic is found only once the connection's services hold serviceUuid, so
        // before discovery this reports a failure.
        if (connection == null || characteristic == null) {
            listener.onNotifyFailure(BleException(BleException.ERROR_CODE_OTHER, "characteristic $notifyUuid not found"))
            return
        }
        connection.enableNotify(characteristic, listener)
    }

    /**
     * Writes [data] to characteristic [writeUuid] in service [serviceUuid], in packets of at most
     * [PACKET_SIZE] bytes.
     */
    fun writeData(bleDevice: BleDevice?, serviceUuid: String?, writeUuid: String, data: ByteArray?, listener: WriteListener) {
        val connection = connections[bleDevice?.mac]
        val characteristic = connection?.characteristic(serviceUuid, writeUuid)
        if (connection == null || characteristic == null || data == null || data.isEmpty()) {
            listener.onWriteFailure(BleException(BleException.ERROR_CODE_OTHER, "nothing to write to $writeUuid"))
            return
        }
        connection.write(characteristic, data, listener)
    }

    /**
     * One GATT connection. GATT requests run one at a time: each queued operation starts one
     * request, and its completion callback starts the next.
     */
    private inner class Connection(val bleDevice: BleDevice, val listener: ConnectListener) : BluetoothGattCallback() {
        var gatt: BluetoothGatt? = null
        /**
         * Set once services are discovered. It decides whether a later disconnection is a dropped
         * link or a failed attempt.
         */
        private var connected = false
        private var manual = false
        private val notifyListeners = HashMap<UUID, NotifyListener>()
        /**
         * GATT takes one outstanding request per client, so requests wait here until the running
         * one completes.
         */
        private val operations = ArrayDeque<Operation>()
        private var running: Operation? = null
        /**
         * Posted for CONNECT_TIMEOUT ms and removed only on successful discovery or close. A
         * device that connects but never finishes discovery therefore still fails after 10 s.
         */
        private val timeout = Runnable {
            fail(BleException(BleException.ERROR_CODE_TIMEOUT, "connection timed out"))
        }

        fun connect() {
            // autoConnect false makes a direct attempt. The callbacks then come to this Connection
            // on a binder thread.
            gatt = bleDevice.device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
            handler.postDelayed(timeout, CONNECT_TIMEOUT)
        }

        fun disconnect() {
            manual = true
            gatt?.disconnect()
        }

        fun close() {
            handler.removeCallbacks(timeout)
            gatt?.close()
        }

        private fun fail(exception: BleException) {
            close()
            // The two-argument remove drops the entry only if it is still this connection, so a
            // newer connect to the same address keeps its entry.
            connections.remove(bleDevice.mac, this)
            listener.onConnectFail(bleDevice, exception)
        }

        fun characteristic(serviceUuid: String?, uuid: String): BluetoothGattCharacteristic? {
            // A null serviceUuid or a missing service yields null. A malformed UUID string makes
            // UUID.fromString throw IllegalArgumentException.
            val service = gatt?.getService(UUID.fromString(serviceUuid ?: return null)) ?: return null
            return service.getCharacteristic(UUID.fromString(uuid))
        }

        fun enableNotify(characteristic: BluetoothGattCharacteristic, listener: NotifyListener) {
            val gatt = gatt ?: return
            val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
            // setCharacteristicNotification only turns on local delivery. The descriptor write
            // queued below is what tells the device to send.
            if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                listener.onNotifyFailure(BleException(BleException.ERROR_CODE_OTHER, "${characteristic.uuid} does not notify"))
                return
            }
            // Registered before the descriptor write so notifications arriving right after it
            // reach the listener. It is removed again if the write fails.
            notifyListeners[characteristic.uuid] = listener
            enqueue(Operation({
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(descriptor)
            }, { status ->
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onNotifySuccess()
                } else {
                    notifyListeners.remove(characteristic.uuid)
                    listener.onNotifyFailure(BleException(BleException.ERROR_CODE_GATT, "enabling notification failed, status $status"))
                }
            }))
        }

        fun write(characteristic: BluetoothGattCharacteristic, data: ByteArray, listener: WriteListener) {
            val gatt = gatt ?: return
            // Splits data into PACKET_SIZE slices, so 45 bytes gives packets of 20, 20 and 5.
            val packets = (data.indices step PACKET_SIZE).map { data.copyOfRange(it, minOf(it + PACKET_SIZE, data.size)) }
            // Shared by all packets of this write. After the first failed packet, later packets
            // refuse to start and their done returns early, so the listener hears a single
            // failure.
            var failed = false
            packets.forEachIndexed { index, packet ->
                enqueue(Operation({
                    !failed && gatt.run {
                        characteristic.value = packet
                        writeCharacteristic(characteristic)
                    }
                }, { status ->
                    if (failed) return@Operation
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Reports progress as packet number and total, for example 2 of 3 after
                        // the second packet.
                        listener.onWriteSuccess(index + 1, packets.size, packet)
                    } else {
                        failed = true
                        listener.onWriteFailure(BleException(BleException.ERROR_CODE_GATT, "write failed, status $status"))
                    }
                }))
            }
        }

        private fun enqueue(operation: Operation) {
            operations.addLast(operation)
            // When a request is in flight, the new operation waits until that request's completion
            // calls next.
            if (running == null) next()
        }

        /**
         * Clears running, then starts queued operations in order until one is accepted. Each
         * rejected one gets GATT_FAILURE at once, and running stays null when the queue empties.
         */
        private fun next() {
            running = null
            while (operations.isNotEmpty()) {
                val operation = operations.removeFirst()
                if (operation.start()) {
                    running = operation
                    return
                }
                operation.done(BluetoothGatt.GATT_FAILURE)
            }
        }

        /**
         * Runs on the main thread for descriptor and characteristic write completions. A
         * completion with no running operation just starts the next one.
         */
        private fun complete(status: Int) {
            running?.done?.invoke(status)
            next()
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices()
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // On disconnection the running and queued operations are finished with
                    // GATT_FAILURE, so their listeners are not left waiting.
                    running?.done?.invoke(BluetoothGatt.GATT_FAILURE)
                    running = null
                    while (operations.isNotEmpty()) operations.removeFirst().done(BluetoothGatt.GATT_FAILURE)
                    // After success the listener gets onDisConnected with the manual flag. A link
                    // that drops before discovery finished is reported as a connect failure
                    // instead.
                    if (connected) {
                        close()
                        connections.remove(bleDevice.mac, this)
                        listener.onDisConnected(manual, bleDevice, gatt, status)
                    } else {
                        fail(BleException(BleException.ERROR_CODE_GATT, "connection failed, status $status"))
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            handler.post {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Cancelling here is what stops the timeout from failing a connection that
                    // succeeded.
                    handler.removeCallbacks(timeout)
                    connected = true
                    listener.onConnectSuccess(bleDevice, gatt, status)
                } else {
                    fail(BleException(BleException.ERROR_CODE_GATT, "service discovery failed, status $status"))
                }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            handler.post { complete(status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            handler.post { complete(status) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // The value is copied now because the posted block runs later, when the characteristic
            // may already hold a newer notification.
            val value = characteristic.value?.copyOf()
            handler.post { notifyListeners[characteristic.uuid]?.onCharacteristicChanged(value) }
        }
    }

    /** A GATT request: [start] sends it (false if it could not), [done] takes its status. */
    private class Operation(val start: () -> Boolean, val done: (status: Int) -> Unit)

    companion object {
        const val CONNECT_TIMEOUT = 10_000L
        const val PACKET_SIZE = 20

        /** The descriptor through which a client switches notifications on. */
        private val CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * Created when the companion is initialised. getInstance and BleConnectionManager always
         * return this one object.
         */
        private val instance = BleManager()

        @JvmStatic
        fun getInstance(): BleManager = instance
    }
}
