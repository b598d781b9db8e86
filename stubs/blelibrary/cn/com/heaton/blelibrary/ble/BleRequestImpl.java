// Stand-in for BleRequestImpl of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: the
// GATT side of the library. One android.bluetooth.BluetoothGatt per connected address: connecting (timeout,
// retries, connection limit), service discovery, notifications through the client configuration descriptor, and
// characteristic / descriptor writes queued one at a time (GATT allows one outstanding operation). GATT events are
// handled on the main thread, where the callbacks are called.
//
// Failure codes passed to the callbacks: a GATT status from the stack (e.g. 133, 257), the scan / init codes of Ble
// (2001 not created, 2002 no Bluetooth, 2003 refused by the system), or 2031 connect timeout, 2032 connect failed,
// 2033 connection limit reached, 2041 device not connected, 2042 no such characteristic, 2043 no such descriptor,
// 2044 write refused by the stack, 2045 no answer to a write within 5 s.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteDescCallback;
import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

public final class BleRequestImpl<T extends BleDevice> {
    static final int CONNECT_TIMEOUT = 2031;
    static final int CONNECT_FAILED = 2032;
    static final int MAX_CONNECT = 2033;
    static final int NOT_CONNECTED = 2041;
    static final int NO_CHARACTERISTIC = 2042;
    static final int NO_DESCRIPTOR = 2043;
    static final int REFUSED = 2044;
    static final int OPERATION_TIMEOUT = 2045;

    private static final long OPERATION_TIMEOUT_MS = 5_000;
    /** How long disconnect() waits for the stack to report the link down before closing it anyway. */
    private static final long DISCONNECT_GRACE_MS = 3_000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final BleRequestImpl<BleDevice> INSTANCE = new BleRequestImpl<>();

    /** Connecting, connected and disconnecting devices by address. */
    private final Map<String, Link> links = new LinkedHashMap<>();
    private Context context;

    private BleRequestImpl() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> BleRequestImpl<T> getBleRequest() {
        return (BleRequestImpl<T>) INSTANCE;
    }

    /** The GATT of the device with this address while it is connected, else null. */
    public BluetoothGatt getBluetoothGatt(String address) {
        synchronized (Ble.LOCK) {
            Link link = links.get(address);
            return link != null && link.device.isConnected() ? link.gatt : null;
        }
    }

    /** The devices connected now through the library, in the order they were connected. */
    public List<BluetoothDevice> getConnectedDevices() {
        synchronized (Ble.LOCK) {
            List<BluetoothDevice> devices = new ArrayList<>();
            for (Link link : links.values()) {
                if (link.device.isConnected()) {
                    devices.add(link.remote);
                }
            }
            return devices;
        }
    }

    // ---- called by Ble ----

    List<T> connectedModels() {
        synchronized (Ble.LOCK) {
            List<T> devices = new ArrayList<>();
            for (Link link : links.values()) {
                if (link.device.isConnected()) {
                    devices.add(link.device);
                }
            }
            return devices;
        }
    }

    void init(Context appContext) {
        synchronized (Ble.LOCK) {
            for (Link link : new ArrayList<>(links.values())) {
                cancelTimer(link);
                failQueue(link, NOT_CONNECTED);
                closeGatt(link.gatt);
                link.gatt = null;
                link.device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            }
            links.clear();
            context = appContext;
        }
    }

    void connect(T device, BleConnectCallback<T> callback) {
        synchronized (Ble.LOCK) {
            if (device == null) {
                Ble.misuse("connect needs a device");
                return;
            }
            if (context == null) {
                Ble.misuse("Ble.options().create(...) has not run");
                failConnect(device, callback, Ble.NOT_INIT);
                return;
            }
            String address = device.getBleAddress();
            Link link = links.get(address);
            if (link != null && !link.closing) {
                link.callback = callback;
                return;
            }
            if (link != null) {
                // A disconnect still waiting for the stack: finish it before connecting anew.
                linkLost(link);
            }
            if (links.size() >= Ble.currentOptions().maxConnectNum) {
                failConnect(device, callback, MAX_CONNECT);
                return;
            }
            BluetoothAdapter adapter = Ble.adapter(context);
            BluetoothDevice remote;
            try {
                if (adapter == null || !adapter.isEnabled()) {
                    failConnect(device, callback, Ble.BLUETOOTH_OFF);
                    return;
                }
                remote = adapter.getRemoteDevice(address);
            } catch (IllegalArgumentException | SecurityException e) {
                BleLog.w("connect " + address + ": " + e);
                failConnect(device, callback, CONNECT_FAILED);
                return;
            }
            link = new Link(device, remote, callback);
            link.retriesLeft = Math.max(0, Ble.currentOptions().connectFailedRetryCount);
            links.put(address, link);
            device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
            Link connecting = link;
            Ble.post(() -> {
                synchronized (Ble.LOCK) {
                    dispatchConnectionChanged(connecting);
                }
            });
            attempt(link);
        }
    }

    void cancelConnecting(T device) {
        synchronized (Ble.LOCK) {
            Link link = device == null ? null : links.get(device.getBleAddress());
            if (link == null || !link.device.isConnecting()) {
                return;
            }
            link.closing = true;
            cancelTimer(link);
            closeGatt(link.gatt);
            link.gatt = null;
            links.remove(link.address);
            link.device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            BleConnectCallback<T> callback = link.callback;
            BleLog.i("connect cancelled: " + link.address);
            if (callback != null) {
                Ble.post(() -> callback.onConnectCancel(link.device));
            }
        }
    }

    void disconnect(T device) {
        synchronized (Ble.LOCK) {
            Link link = device == null ? null : links.get(device.getBleAddress());
            if (link == null || link.closing) {
                return;
            }
            if (link.device.isConnecting()) {
                cancelConnecting(link.device);
                return;
            }
            link.closing = true;
            try {
                link.gatt.disconnect();
            } catch (SecurityException e) {
                BleLog.w("disconnect: " + e);
            }
            schedule(link, () -> {
                synchronized (Ble.LOCK) {
                    if (links.get(link.address) == link) {
                        linkLost(link);
                    }
                }
            }, DISCONNECT_GRACE_MS);
        }
    }

    void cancelCallback(Object callback) {
        synchronized (Ble.LOCK) {
            if (callback == null) {
                return;
            }
            for (Link link : links.values()) {
                if (link.callback == callback) {
                    link.callback = null;
                }
                for (Iterator<BleNotifyCallback<T>> it = link.notifies.values().iterator(); it.hasNext(); ) {
                    if (it.next() == callback) {
                        it.remove();
                    }
                }
            }
        }
    }

    void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        synchronized (Ble.LOCK) {
            Link link = connectedLink(device);
            if (link == null) {
                BleLog.w("enableNotify: not connected");
                return;
            }
            Ble.Options options = Ble.currentOptions();
            BluetoothGattCharacteristic characteristic =
                    findCharacteristic(link.gatt, options.uuidService, options.uuidNotifyCha);
            if (characteristic == null) {
                BleLog.w("enableNotify: no characteristic " + options.uuidNotifyCha);
                return;
            }
            if (enable && callback != null) {
                link.notifies.put(characteristic.getUuid(), callback);
            } else if (!enable) {
                link.notifies.remove(characteristic.getUuid());
            }
            boolean accepted;
            try {
                accepted = link.gatt.setCharacteristicNotification(characteristic, enable);
            } catch (SecurityException e) {
                accepted = false;
            }
            if (!accepted) {
                BleLog.w("enableNotify: refused for " + characteristic.getUuid());
                return;
            }
            BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
            if (config == null) {
                if (enable && callback != null) {
                    Ble.post(() -> callback.onNotifySuccess(link.device));
                }
                return;
            }
            byte[] value;
            if (!enable) {
                value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            } else {
                value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            }
            enqueue(link, new DescriptorWrite(config, value) {
                @Override
                void done(int status) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        BleLog.w("enableNotify: configuration write failed " + status);
                    } else if (enable && callback != null) {
                        callback.onNotifySuccess(link.device);
                    }
                }
            });
        }
    }

    void writeByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid,
                     BleWriteCallback<T> callback) {
        synchronized (Ble.LOCK) {
            Link link = connectedLink(device);
            if (link == null) {
                if (callback != null) {
                    Ble.post(() -> callback.onWriteFailed(device, NOT_CONNECTED));
                }
                return;
            }
            BluetoothGattCharacteristic characteristic = findCharacteristic(link.gatt, serviceUuid, characteristicUuid);
            if (characteristic == null) {
                if (callback != null) {
                    Ble.post(() -> callback.onWriteFailed(link.device, NO_CHARACTERISTIC));
                }
                return;
            }
            byte[] bytes = data == null ? new byte[0] : data.clone();
            enqueue(link, new CharacteristicWrite(characteristic, bytes) {
                @Override
                void done(int status) {
                    characteristic.setValue(bytes);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        BleWrapperCallback<T> wrapper = Ble.wrapper();
                        if (wrapper != null) {
                            wrapper.onWriteSuccess(link.device, characteristic);
                        }
                        if (callback != null) {
                            callback.onWriteSuccess(link.device, characteristic);
                        }
                    } else if (callback != null) {
                        callback.onWriteFailed(link.device, status);
                    }
                }
            });
        }
    }

    void writeDesByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid,
                        BleWriteDescCallback<T> callback) {
        synchronized (Ble.LOCK) {
            Link link = connectedLink(device);
            if (link == null) {
                if (callback != null) {
                    Ble.post(() -> callback.onDescWriteFailed(device, NOT_CONNECTED));
                }
                return;
            }
            BluetoothGattCharacteristic characteristic = findCharacteristic(link.gatt, serviceUuid, characteristicUuid);
            BluetoothGattDescriptor descriptor =
                    characteristic == null || descriptorUuid == null ? null : characteristic.getDescriptor(descriptorUuid);
            if (descriptor == null) {
                if (callback != null) {
                    int code = characteristic == null ? NO_CHARACTERISTIC : NO_DESCRIPTOR;
                    Ble.post(() -> callback.onDescWriteFailed(link.device, code));
                }
                return;
            }
            byte[] bytes = data == null ? new byte[0] : data.clone();
            enqueue(link, new DescriptorWrite(descriptor, bytes) {
                @Override
                void done(int status) {
                    descriptor.setValue(bytes);
                    if (callback == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onDescWriteSuccess(link.device, descriptor);
                    } else {
                        callback.onDescWriteFailed(link.device, status);
                    }
                }
            });
        }
    }

    // ---- connection ----

    private void attempt(Link link) {
        BluetoothGatt gatt;
        try {
            gatt = Build.VERSION.SDK_INT >= 23
                    ? link.remote.connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE)
                    : link.remote.connectGatt(context, false, link);
        } catch (SecurityException e) {
            BleLog.w("connect " + link.address + ": " + e);
            link.retriesLeft = 0;
            attemptFailed(link, Ble.NO_PERMISSION);
            return;
        }
        link.gatt = gatt;
        if (gatt == null) {
            attemptFailed(link, CONNECT_FAILED);
            return;
        }
        BleLog.i("connecting " + link.address);
        schedule(link, () -> {
            synchronized (Ble.LOCK) {
                if (links.get(link.address) == link && link.device.isConnecting()) {
                    attemptFailed(link, CONNECT_TIMEOUT);
                }
            }
        }, Ble.currentOptions().connectTimeout);
    }

    private void attemptFailed(Link link, int code) {
        cancelTimer(link);
        closeGatt(link.gatt);
        link.gatt = null;
        if (link.retriesLeft > 0) {
            link.retriesLeft--;
            BleLog.w("connect " + link.address + " failed (" + code + "), trying again");
            attempt(link);
            return;
        }
        links.remove(link.address);
        link.device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        BleLog.w("connect " + link.address + " failed: " + code);
        failConnect(link.device, link.callback, code);
    }

    private void failConnect(T device, BleConnectCallback<T> callback, int code) {
        if (callback != null) {
            Ble.post(() -> callback.onConnectFailed(device, code));
        }
    }

    private void connectionStateChanged(Link link, BluetoothGatt gatt, int status, int newState) {
        synchronized (Ble.LOCK) {
            if (links.get(link.address) != link || gatt != link.gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (link.device.isConnected()) {
                    return;
                }
                cancelTimer(link);
                link.device.setConnectionState(BluetoothProfile.STATE_CONNECTED);
                BleLog.i("connected " + link.address);
                dispatchConnectionChanged(link);
                boolean discovering;
                try {
                    discovering = links.get(link.address) == link && gatt.discoverServices();
                } catch (SecurityException e) {
                    discovering = false;
                }
                if (!discovering) {
                    BleLog.w("service discovery not started for " + link.address);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                if (link.device.isConnecting() && !link.closing) {
                    attemptFailed(link, status != BluetoothGatt.GATT_SUCCESS ? status : CONNECT_FAILED);
                } else {
                    linkLost(link);
                }
            }
        }
    }

    /** The link is down (or given up): closes it, tells the callback, reconnects when the device auto-connects. */
    private void linkLost(Link link) {
        cancelTimer(link);
        failQueue(link, NOT_CONNECTED);
        closeGatt(link.gatt);
        link.gatt = null;
        links.remove(link.address);
        link.device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
        BleLog.i("disconnected " + link.address);
        dispatchConnectionChanged(link);
        if (!link.closing && link.device.isAutoConnect() && context != null) {
            connect(link.device, link.callback);
        }
    }

    private void dispatchConnectionChanged(Link link) {
        BleWrapperCallback<T> wrapper = Ble.wrapper();
        if (wrapper != null) {
            wrapper.onConnectionChanged(link.device);
        }
        if (link.callback != null) {
            link.callback.onConnectionChanged(link.device);
        }
    }

    private void servicesDiscovered(Link link, BluetoothGatt gatt, int status) {
        synchronized (Ble.LOCK) {
            if (links.get(link.address) != link || gatt != link.gatt || !link.device.isConnected()) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLog.w("service discovery failed for " + link.address + ": " + status);
                return;
            }
            BleLog.i("services discovered for " + link.address);
            BleWrapperCallback<T> wrapper = Ble.wrapper();
            if (wrapper != null) {
                wrapper.onServicesDiscovered(link.device, gatt);
            }
            if (link.callback != null) {
                link.callback.onServicesDiscovered(link.device, gatt);
            }
            if (wrapper != null) {
                wrapper.onReady(link.device);
            }
            if (link.callback != null && links.get(link.address) == link) {
                link.callback.onReady(link.device);
            }
        }
    }

    private void characteristicChanged(Link link, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                       byte[] value) {
        synchronized (Ble.LOCK) {
            if (links.get(link.address) != link || gatt != link.gatt) {
                return;
            }
            characteristic.setValue(value);
            BleWrapperCallback<T> wrapper = Ble.wrapper();
            if (wrapper != null) {
                wrapper.onChanged(link.device, characteristic);
            }
            BleNotifyCallback<T> callback = link.notifies.get(characteristic.getUuid());
            if (callback != null) {
                callback.onChanged(link.device, characteristic);
            }
        }
    }

    private Link connectedLink(T device) {
        if (device == null) {
            Ble.misuse("no device given");
            return null;
        }
        Link link = links.get(device.getBleAddress());
        return link != null && link.device.isConnected() && !link.closing && link.gatt != null ? link : null;
    }

    /** The characteristic in the given service, or else in any service of the device. */
    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid,
                                                                  UUID characteristicUuid) {
        if (gatt == null || characteristicUuid == null) {
            return null;
        }
        if (serviceUuid != null) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            BluetoothGattCharacteristic characteristic =
                    service == null ? null : service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    private static void closeGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        try {
            gatt.disconnect();
        } catch (RuntimeException e) {
            BleLog.w("disconnect: " + e);
        }
        try {
            gatt.close();
        } catch (RuntimeException e) {
            BleLog.w("close: " + e);
        }
    }

    private void schedule(Link link, Runnable task, long delayMillis) {
        cancelTimer(link);
        link.timer = task;
        Ble.mainHandler().postDelayed(task, delayMillis);
    }

    private void cancelTimer(Link link) {
        if (link.timer != null) {
            Ble.mainHandler().removeCallbacks(link.timer);
            link.timer = null;
        }
    }

    // ---- one GATT write at a time ----

    private void enqueue(Link link, Operation operation) {
        link.queue.add(operation);
        runNext(link);
    }

    private void runNext(Link link) {
        while (link.current == null && !link.queue.isEmpty()) {
            Operation operation = link.queue.poll();
            boolean started;
            try {
                started = link.gatt != null && link.device.isConnected() && operation.start(link.gatt);
            } catch (SecurityException e) {
                started = false;
            }
            if (!started) {
                int code = link.gatt == null ? NOT_CONNECTED : REFUSED;
                Ble.post(() -> complete(operation, code));
                continue;
            }
            link.current = operation;
            operation.timeout = () -> {
                synchronized (Ble.LOCK) {
                    if (link.current == operation) {
                        link.current = null;
                        complete(operation, OPERATION_TIMEOUT);
                        runNext(link);
                    }
                }
            };
            Ble.mainHandler().postDelayed(operation.timeout, OPERATION_TIMEOUT_MS);
        }
    }

    private void writeDone(Link link, BluetoothGatt gatt, Object target, int status) {
        synchronized (Ble.LOCK) {
            if (links.get(link.address) != link || gatt != link.gatt) {
                return;
            }
            Operation operation = link.current;
            if (operation == null || !operation.matches(target)) {
                return;
            }
            Ble.mainHandler().removeCallbacks(operation.timeout);
            link.current = null;
            complete(operation, status);
            runNext(link);
        }
    }

    private void failQueue(Link link, int code) {
        List<Operation> pending = new ArrayList<>();
        if (link.current != null) {
            Ble.mainHandler().removeCallbacks(link.current.timeout);
            pending.add(link.current);
            link.current = null;
        }
        pending.addAll(link.queue);
        link.queue.clear();
        for (Operation operation : pending) {
            Ble.post(() -> complete(operation, code));
        }
    }

    private static void complete(Operation operation, int status) {
        synchronized (Ble.LOCK) {
            operation.done(status);
        }
    }

    private abstract static class Operation {
        Runnable timeout;

        /** Hands the write to the stack; false when it refused. */
        abstract boolean start(BluetoothGatt gatt);

        /** Whether this GATT event (characteristic or descriptor) answers this operation. */
        abstract boolean matches(Object target);

        /** Called once, on the main thread, with the GATT status or a library code. */
        abstract void done(int status);
    }

    private abstract static class CharacteristicWrite extends Operation {
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;

        CharacteristicWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }

        @Override
        @SuppressWarnings("deprecation")
        boolean start(BluetoothGatt gatt) {
            // The local value is set on every API level, so callbacks read the written bytes from it.
            characteristic.setValue(value);
            if (Build.VERSION.SDK_INT >= 33) {
                return gatt.writeCharacteristic(characteristic, value, characteristic.getWriteType())
                        == BluetoothStatusCodes.SUCCESS;
            }
            return gatt.writeCharacteristic(characteristic);
        }

        @Override
        boolean matches(Object target) {
            return target == characteristic || (target instanceof BluetoothGattCharacteristic
                    && ((BluetoothGattCharacteristic) target).getUuid().equals(characteristic.getUuid()));
        }
    }

    private abstract static class DescriptorWrite extends Operation {
        final BluetoothGattDescriptor descriptor;
        final byte[] value;

        DescriptorWrite(BluetoothGattDescriptor descriptor, byte[] value) {
            this.descriptor = descriptor;
            this.value = value;
        }

        @Override
        @SuppressWarnings("deprecation")
        boolean start(BluetoothGatt gatt) {
            descriptor.setValue(value);
            if (Build.VERSION.SDK_INT >= 33) {
                return gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
            }
            return gatt.writeDescriptor(descriptor);
        }

        @Override
        boolean matches(Object target) {
            return target == descriptor || (target instanceof BluetoothGattDescriptor
                    && ((BluetoothGattDescriptor) target).getUuid().equals(descriptor.getUuid()));
        }
    }

    /** One device's connection; also its GATT callback, whose events are handled on the main thread. */
    private final class Link extends BluetoothGattCallback {
        final T device;
        final BluetoothDevice remote;
        final String address;
        BleConnectCallback<T> callback;
        BluetoothGatt gatt;
        int retriesLeft;
        /** disconnect() or cancelConnecting() was asked for: no retry, no reconnect. */
        boolean closing;
        Runnable timer;
        final ArrayDeque<Operation> queue = new ArrayDeque<>();
        Operation current;
        final Map<UUID, BleNotifyCallback<T>> notifies = new LinkedHashMap<>();

        Link(T device, BluetoothDevice remote, BleConnectCallback<T> callback) {
            this.device = device;
            this.remote = remote;
            this.address = device.getBleAddress();
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Ble.post(() -> connectionStateChanged(this, g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            Ble.post(() -> servicesDiscovered(this, g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Ble.post(() -> writeDone(this, g, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            Ble.post(() -> writeDone(this, g, descriptor, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            Ble.post(() -> characteristicChanged(this, g, characteristic, value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            byte[] copy = value == null ? new byte[0] : value.clone();
            Ble.post(() -> characteristicChanged(this, g, characteristic, copy));
        }
    }
}
