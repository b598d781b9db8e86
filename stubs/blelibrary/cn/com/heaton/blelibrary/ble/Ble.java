// Stand-in for Ble, the entry point of the Android BLE library (cn.com.heaton.blelibrary), which no registry
// serves: the options set once (Ble.options()...create(context, InitCallback)), scanning over the system's
// BluetoothLeScanner, and the connect / notify / write calls, which BleRequestImpl carries out on
// android.bluetooth.BluetoothGatt. Every callback arrives on the main thread.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteDescCallback;
import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;

public final class Ble<T extends BleDevice> {
    /** Failure codes of the library itself (the system's scan and GATT codes are passed on as they are). */
    static final int NOT_INIT = 2001;          // Ble.options().create(...) has not run
    static final int BLUETOOTH_OFF = 2002;     // no Bluetooth adapter, or Bluetooth is switched off
    static final int NO_PERMISSION = 2003;     // the system refused the call (SecurityException)

    /** Guards the state of Ble and BleRequestImpl; handed out by getLocker(). */
    static final Object LOCK = new Object();

    private static final Ble<BleDevice> INSTANCE = new Ble<>();
    private static final Options OPTIONS = new Options();
    private static Handler mainHandler;

    private Context context;
    /** One model object per address, so that every scan result and callback hands out the same instance. */
    private final Map<String, T> knownDevices = new HashMap<>();
    private final Set<String> seenThisScan = new HashSet<>();
    private BleScanCallback<T> scanCallback;
    private BluetoothLeScanner scanner;
    private boolean scanning;
    private final Runnable scanPeriodEnd = this::stopScan;

    private final ScanCallback systemScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            runOnMain(() -> deliver(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            runOnMain(() -> {
                for (ScanResult result : results) {
                    deliver(result);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            runOnMain(() -> {
                BleScanCallback<T> callback;
                synchronized (LOCK) {
                    if (!scanning) {
                        return;
                    }
                    mainHandler().removeCallbacks(scanPeriodEnd);
                    callback = scanCallback;
                    scanning = false;
                    scanCallback = null;
                    scanner = null;
                }
                BleLog.w("scan failed: " + errorCode);
                if (callback != null) {
                    callback.onScanFailed(errorCode);
                }
            });
        }
    };

    private Ble() {
    }

    public static Options options() {
        return OPTIONS;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    /** The lock the library holds while it changes its state or calls back; callers may share it. */
    public Object getLocker() {
        return LOCK;
    }

    public boolean isScanning() {
        synchronized (LOCK) {
            return scanning;
        }
    }

    /**
     * Scans (low latency, no filter) until the scan period of the options ends or stopScan is called; a running
     * scan is replaced. Each result goes to callback.onLeScan with the library's model of the device (made by
     * the options' factory), every time it is seen unless setIgnoreRepeat(true). Without Bluetooth,
     * onScanFailed(2002); before create(), onScanFailed(2001); refused by the system, onScanFailed(2003).
     */
    public void startScan(BleScanCallback<T> callback) {
        synchronized (LOCK) {
            if (callback == null) {
                misuse("startScan needs a callback");
                return;
            }
            if (context == null) {
                misuse("Ble.options().create(...) has not run");
                post(() -> callback.onScanFailed(NOT_INIT));
                return;
            }
            if (scanning) {
                stopScanLocked();
            }
            BluetoothAdapter adapter = adapter(context);
            BluetoothLeScanner leScanner = null;
            try {
                if (adapter != null && adapter.isEnabled()) {
                    leScanner = adapter.getBluetoothLeScanner();
                }
            } catch (SecurityException e) {
                BleLog.w("no scanner: " + e);
            }
            if (leScanner == null) {
                post(() -> callback.onScanFailed(BLUETOOTH_OFF));
                return;
            }
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            scanCallback = callback;
            scanner = leScanner;
            scanning = true;
            seenThisScan.clear();
            // Told before the system scan starts, as results may come at once.
            runOnMain(callback::onStart);
            try {
                leScanner.startScan(null, settings, systemScanCallback);
            } catch (SecurityException | IllegalStateException e) {
                scanning = false;
                scanCallback = null;
                scanner = null;
                BleLog.w("scan refused: " + e);
                post(() -> callback.onScanFailed(e instanceof SecurityException ? NO_PERMISSION : BLUETOOTH_OFF));
                return;
            }
            BleLog.i("scan started");
            if (OPTIONS.scanPeriod > 0) {
                mainHandler().postDelayed(scanPeriodEnd, OPTIONS.scanPeriod);
            }
        }
    }

    /** Stops a running scan; its callback gets onStop. */
    public void stopScan() {
        synchronized (LOCK) {
            if (scanning) {
                stopScanLocked();
            }
        }
    }

    private void stopScanLocked() {
        mainHandler().removeCallbacks(scanPeriodEnd);
        BleScanCallback<T> callback = scanCallback;
        scanning = false;
        scanCallback = null;
        try {
            if (scanner != null) {
                scanner.stopScan(systemScanCallback);
            }
        } catch (SecurityException | IllegalStateException e) {
            BleLog.w("stopScan: " + e);
        }
        scanner = null;
        BleLog.i("scan stopped");
        if (callback != null) {
            post(callback::onStop);
        }
    }

    private void deliver(ScanResult result) {
        synchronized (LOCK) {
            BleScanCallback<T> callback = scanCallback;
            if (!scanning || callback == null || result == null || result.getDevice() == null) {
                return;
            }
            BluetoothDevice remote = result.getDevice();
            String address = remote.getAddress();
            if (!seenThisScan.add(address) && OPTIONS.ignoreRepeat) {
                return;
            }
            android.bluetooth.le.ScanRecord record = result.getScanRecord();
            byte[] bytes = record != null ? record.getBytes() : null;
            T device = knownDevices.get(address);
            if (device == null) {
                device = newDevice(address, nameOf(remote, record));
                device.setAutoConnect(OPTIONS.autoConnect);
                knownDevices.put(address, device);
            }
            int rssi = result.getRssi();
            BleWrapperCallback<T> wrapper = wrapper();
            if (wrapper != null) {
                wrapper.onLeScan(device, rssi, bytes);
            }
            callback.onLeScan(device, rssi, bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private T newDevice(String address, String name) {
        BleFactory<?> factory = OPTIONS.factory;
        BleDevice device = factory != null ? factory.create(address, name) : null;
        return (T) (device != null ? device : new BleDevice(address, name));
    }

    private static String nameOf(BluetoothDevice remote, android.bluetooth.le.ScanRecord record) {
        if (record != null && record.getDeviceName() != null) {
            return record.getDeviceName();
        }
        try {
            return remote.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Connects the device over GATT (LE transport) with the timeout, retry count and connection limit of the
     * options; the callback is told connecting, connected (then services are discovered: onServicesDiscovered,
     * onReady), disconnected, or onConnectFailed once all attempts failed. A device already connecting or
     * connected only gets the new callback.
     */
    public void connect(T device, BleConnectCallback<T> callback) {
        request().connect(device, callback);
    }

    /** Gives up a connection attempt in progress; the callback gets onConnectCancel. */
    public void cancelConnecting(T device) {
        request().cancelConnecting(device);
    }

    /** Disconnects (or cancels the attempt); the callback gets onConnectionChanged with the device disconnected. */
    public void disconnect(T device) {
        request().disconnect(device);
    }

    /** Stops telling this callback (scan, connect or notify) anything; a scan reporting to it is stopped. */
    public void cancelCallback(Object callback) {
        synchronized (LOCK) {
            if (callback != null && callback == scanCallback) {
                scanCallback = null;
                stopScanLocked();
            }
            request().cancelCallback(callback);
        }
    }

    /**
     * Switches notifications of the options' notify characteristic (setUuidNotifyCha, looked up in the
     * setUuidService service first) on or off at the connected device: enables them locally and writes the
     * client configuration descriptor; onNotifySuccess once the device acknowledged, onChanged for each
     * notification.
     */
    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        request().enableNotify(device, enable, callback);
    }

    /** Writes the bytes to the characteristic (found by service and characteristic UUID) of the connected device. */
    public void writeByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid,
                            BleWriteCallback<T> callback) {
        request().writeByUuid(device, data, serviceUuid, characteristicUuid, callback);
    }

    /** Writes the bytes to the descriptor of the characteristic of the connected device. */
    public void writeDesByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid,
                               BleWriteDescCallback<T> callback) {
        request().writeDesByUuid(device, data, serviceUuid, characteristicUuid, descriptorUuid, callback);
    }

    /** The library's models of the devices connected now, in the order they were connected. */
    public List<T> getConnectedDevices() {
        return request().connectedModels();
    }

    private BleRequestImpl<T> request() {
        return BleRequestImpl.getBleRequest();
    }

    private void init(Context newContext, InitCallback callback) {
        int failure;
        synchronized (LOCK) {
            BleLog.enabled = OPTIONS.logBleEnable;
            BleLog.libraryTag = OPTIONS.logTag;
            if (scanning) {
                stopScanLocked();
            }
            knownDevices.clear();
            Context app = newContext.getApplicationContext();
            context = app != null ? app : newContext;
            request().init(context);
            failure = adapter(context) == null ? BLUETOOTH_OFF : 0;
        }
        BleLog.i(failure == 0 ? "ready" : "no Bluetooth adapter");
        if (callback != null) {
            if (failure == 0) {
                callback.success();
            } else {
                callback.failed(failure);
            }
        }
    }

    // ---- shared with BleRequestImpl ----

    static BluetoothAdapter adapter(Context context) {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    static Handler mainHandler() {
        synchronized (LOCK) {
            Looper main = Looper.getMainLooper();
            if (mainHandler == null || mainHandler.getLooper() != main) {
                mainHandler = new Handler(main);
            }
            return mainHandler;
        }
    }

    /** Runs the task later on the main thread. */
    static void post(Runnable task) {
        mainHandler().post(task);
    }

    /** Runs the task now when on the main thread, else later on it. */
    static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    /** A wrong call: thrown when setThrowBleException(true), else logged. */
    static void misuse(String message) {
        if (OPTIONS.throwBleException) {
            throw new IllegalStateException(message);
        }
        BleLog.w(message);
    }

    @SuppressWarnings("unchecked")
    static <T extends BleDevice> BleWrapperCallback<T> wrapper() {
        return (BleWrapperCallback<T>) OPTIONS.wrapperCallback;
    }

    static Options currentOptions() {
        return OPTIONS;
    }

    public interface InitCallback {
        void success();

        /** failedCode 2002: the device has no Bluetooth adapter. */
        void failed(int failedCode);
    }

    /** The library's settings, read when create() runs and by every later call. */
    public static final class Options {
        boolean logBleEnable = true;
        boolean throwBleException;
        String logTag = "AndroidBLE";
        boolean autoConnect;
        boolean ignoreRepeat;
        int connectFailedRetryCount;
        long connectTimeout = 10_000;
        long scanPeriod = 10_000;
        int maxConnectNum = 7;
        UUID uuidService;
        UUID uuidWriteCha;
        UUID uuidReadCha;
        UUID uuidNotifyCha;
        BleFactory<?> factory;
        BleWrapperCallback<?> wrapperCallback;

        Options() {
        }

        public Options setLogBleEnable(boolean enable) {
            logBleEnable = enable;
            return this;
        }

        /** Wrong calls (no device, no callback, create() not run) throw instead of being logged. */
        public Options setThrowBleException(boolean throwException) {
            throwBleException = throwException;
            return this;
        }

        public Options setLogTAG(String tag) {
            logTag = tag;
            return this;
        }

        /** Devices reconnect by themselves when their link drops (not after disconnect()). */
        public Options setAutoConnect(boolean auto) {
            autoConnect = auto;
            return this;
        }

        /** Reports each address once per scan instead of every advertisement. */
        public Options setIgnoreRepeat(boolean ignore) {
            ignoreRepeat = ignore;
            return this;
        }

        /** Further attempts after a failed or timed-out connection attempt. */
        public Options setConnectFailedRetryCount(int count) {
            connectFailedRetryCount = count;
            return this;
        }

        public Options setConnectTimeout(long millis) {
            connectTimeout = millis;
            return this;
        }

        /** How long a scan runs; 0 or less scans until stopScan. */
        public Options setScanPeriod(long millis) {
            scanPeriod = millis;
            return this;
        }

        public Options setMaxConnectNum(int max) {
            maxConnectNum = max;
            return this;
        }

        public Options setUuidService(UUID uuid) {
            uuidService = uuid;
            return this;
        }

        public Options setUuidWriteCha(UUID uuid) {
            uuidWriteCha = uuid;
            return this;
        }

        public Options setUuidReadCha(UUID uuid) {
            uuidReadCha = uuid;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuid) {
            uuidNotifyCha = uuid;
            return this;
        }

        public <T extends BleDevice> Options setFactory(BleFactory<T> bleFactory) {
            factory = bleFactory;
            return this;
        }

        public <T extends BleDevice> Options setBleWrapperCallback(BleWrapperCallback<T> callback) {
            wrapperCallback = callback;
            return this;
        }

        /**
         * Sets the library up on the application context with these options: a scan still running is stopped
         * and connections left from an earlier create() are closed. InitCallback.success, or failed(2002) when
         * the device has no Bluetooth adapter.
         */
        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            Ble<T> ble = getInstance();
            ble.init(context, callback);
            return ble;
        }
    }
}
