/*
 * Wraps the BLE library singleton to find, connect to and talk with one device. The static initBle
 * must run first, once for the application, because it sets the service and characteristic UUIDs
 * and makes the library create BleRssiDevice objects. Each instance then calls initBleStatus,
 * which gets the runtime permissions and starts a scan. The scan callback connects to the first
 * device whose name matches. The connect callback reports state to OnBleLister, caches the
 * discovered GATT services and enables notifications, whose data goes out through EventBus.
 * toUploadData then uses the cached services to write a time-sync packet and, after that succeeds,
 * a fixed packet to the FFF2 characteristic.
 */
package com.pelnonix.yunwei.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.BleRequestImpl;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteDescCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;
import cn.com.heaton.blelibrary.ble.utils.ByteUtils;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.hjq.permissions.XXPermissions;
import com.pelnonix.yunwei.home.model.LocationUtils;
import com.pelnonix.yunwei.my.model.DeviceScanData;
import com.pelnonix.yunwei.other.PermissionCallback;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BleUtils {

    private static final String TAG = "BleUtils............";
    /**
     * Held for permission requests, permission checks, the GPS check and running notification
     * events on the UI thread.
     */
    private Activity mContext;
    /**
     * Substring that the scan callback matches against device names, ignoring case. An empty value
     * switches that callback to reporting the name of a connected device instead of connecting.
     */
    private String mDeviceName = "";
    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Scan results with one entry per address. Access happens inside ble.getLocker() in the scan
     * callback; rescan clears it.
     */
    private List<BleRssiDevice> bleRssiDevices;
    private Ble<BleRssiDevice> ble = Ble.getInstance();
    //同步时间
    private boolean isSynchTimed = false;
    /**
     * Receives connection codes and device names from the callbacks; every use checks it for null.
     */
    private OnBleLister onBleLister;
    /**
     * The services from the latest discovery, filled by onServicesDiscovered and read by
     * toUploadData. It stays empty until a connected device finishes discovery.
     */
    private List<BluetoothGattService> gattServices;

    public BleUtils(Activity context) {
        this.mContext = context;
        this.bleRssiDevices = new ArrayList<>();
        gattServices = new ArrayList<>();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        locationUtils = new LocationUtils();
        isSynchTimed = false;
    }

    /**
     * The library delivers every advertisement here while a scan runs, including repeats, because
     * initBle sets ignoreRepeat to false.
     */
    private BleScanCallback<BleRssiDevice> scanCallback = new BleScanCallback<BleRssiDevice>() {
        @Override
        public void onLeScan(BleRssiDevice device, int rssi, byte[] scanRecord) {
            try {
                synchronized (ble.getLocker()) {
                    boolean isExists = false;
                    for (int i = 0; i < bleRssiDevices.size(); i++) {
                        BleRssiDevice deviceNew = bleRssiDevices.get(i);
                        // Devices are told apart by address, so a name change for a known address
                        // does not add a new entry.
                        if (TextUtils.equals(deviceNew.getBleAddress(), device.getBleAddress())) {
                            isExists = true;
                            if (deviceNew.getRssi() != rssi) {
                                // Throttles RSSI updates to at most one per second per device. For
                                // example, a new reading 400 ms after the last update is dropped
                                // and the old value kept; one at 1200 ms replaces it.
                                if (System.currentTimeMillis() - deviceNew.getRssiUpdateTime() > 1 * 1000) {
                                    deviceNew.setRssiUpdateTime(System.currentTimeMillis());
                                    deviceNew.setRssi(rssi);
                                }
                            }
                            break;
                        }
                    }
                    if (!isExists) {
                        // Only the first sighting of an address parses the scan record. Later
                        // packets from the same address update the RSSI at most.
                        device.setScanRecord(ScanRecord.parseFromBytes(scanRecord));
                        device.setRssi(rssi);
                        bleRssiDevices.add(device);
                        if (bleRssiDevices != null && bleRssiDevices.size() > 0) {
                            // This branch can only run when initBleStatus was given an empty
                            // string, since a null name is replaced by a default name there.
                            if (mDeviceName == null || "".equals(mDeviceName)) {
                                for (BleRssiDevice device1 : bleRssiDevices) {
                                    if (device1.isConnected() || device1.isAutoConnect()) {
                                        if (onBleLister != null) {
                                            onBleLister.onResultName(device1.getBleName());
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // Runs over the whole list on every newly found address. The first
                                // device whose name contains mDeviceName (ignoring case) gets
                                // connect called unless it is already connecting or connected.
                                for (BleRssiDevice device1 : bleRssiDevices) {
                                    if (device1 != null && device1.getBleName() != null && device1.getBleName().toLowerCase().contains(mDeviceName.toLowerCase())) {
                                        if (!device1.isConnecting() && !device1.isConnected()) {
                                            ble.connect(device1, connectCallback);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends handling of this one scan result and is otherwise dropped, so
                // the scan goes on.
                e.toString();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Turns library connection events into OnBleLister codes: 1 for connected, 0 for connecting or
     * disconnected, -1 for failure or cancel.
     */
    private BleConnectCallback<BleRssiDevice> connectCallback = new BleConnectCallback<BleRssiDevice>() {
        @Override
        public void onConnectionChanged(BleRssiDevice device) {
            Log.e(TAG, "onConnectionChanged: " + device.getConnectionState() + Thread.currentThread().getName());
            if (device.isConnected()) {
                // The scan stops once a link is up, so no further scan results reach the connect
                // logic.
                if (ble.isScanning()) {
                    ble.stopScan();
                }
                if (onBleLister != null) {
                    onBleLister.onResult(1);
                }
                Log.e(TAG, "已连接");
            } else if (device.isConnecting()) {
                if (onBleLister != null) {
                    onBleLister.onResult(0);
                }
                Log.e(TAG, "连接中...");
            } else if (device.isDisconnected()) {
                Log.e(TAG, "未连接...");
                if (onBleLister != null) {
                    onBleLister.onResult(0);
                }
            }
        }

        @Override
        public void onConnectFailed(BleRssiDevice device, int errorCode) {
            super.onConnectFailed(device, errorCode);
            if (onBleLister != null) {
                onBleLister.onResult(-1);
            }
            Log.e(TAG, "连接异常，异常状态码:" + errorCode);
        }

        @Override
        public void onConnectCancel(BleRssiDevice device) {
            super.onConnectCancel(device);
            if (onBleLister != null) {
                onBleLister.onResult(-1);
            }
            Log.e(TAG, "onConnectCancel: " + device.getBleName());
        }

        @Override
        public void onServicesDiscovered(BleRssiDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            // Replaces the cached list with the services from this discovery.
            gattServices.clear();
            gattServices.addAll(gatt.getServices());
            // Subscribers receive this field's own list object, which the next discovery clears
            // and refills.
            EventBus.getDefault().post(gattServices);
            BleLog.e(TAG, "onServicesDiscovered: " + gatt.getServices());
        }

        // onReady follows service discovery. Notifications are enabled here so that device data
        // starts to flow without a separate call from the caller.
        @Override
        public void onReady(BleRssiDevice device1) {
            super.onReady(device1);
            ble.enableNotify(device1, true, new BleNotifyCallback<BleRssiDevice>() {
                @Override
                public void onChanged(BleRssiDevice device, final BluetoothGattCharacteristic characteristic) {
                    BleLog.e(TAG, "onChanged==uuid:" + characteristic.getUuid().toString());
                    BleLog.e(TAG, "onChanged==data:" + ByteUtils.toHexString(characteristic.getValue()));
                    // The characteristic value is read again inside the Runnable, when it runs on
                    // the UI thread, rather than copied here.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Subscribers get the source device and the payload as a hex string
                            // made by toHexStringTwo.
                            EventBus.getDefault().post(new DeviceScanData(device, ByteUtils.toHexStringTwo(characteristic.getValue())));
                            BleLog.e(TAG, "收到设备通知数据: %s" + ByteUtils.toHexString(characteristic.getValue()));
                        }
                    });
                }

                @Override
                public void onNotifySuccess(BleRssiDevice device1) {
                    super.onNotifySuccess(device1);
                    BleLog.e(TAG, "onNotifySuccess: " + device1.toString());
                }
            });
        }
    };

    /**
     * Checks the permission against the Activity passed to the constructor, using the platform's
     * granted result.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True from API 31 (Android 12) on, where BLE scanning needs the new Bluetooth permissions
     * instead of location.
     */
    private boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Entry point for each screen. It sets the name filter and listener, then starts scanning once
     * permissions allow. Results arrive through the callbacks, not a return value.
     */
    public void initBleStatus(String deviceName, OnBleLister onBleLister) {
        mDeviceName = deviceName == null ? "Danwa" : deviceName;
        this.onBleLister = onBleLister;
        try {
            if (isAndroid12()) {
                // Only BLUETOOTH_SCAN decides whether to ask. When it is missing, all three
                // Bluetooth permissions are requested, and scanning starts only if every one is
                // granted.
                if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                    ArrayList<String> strings = new ArrayList<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        strings.add(Manifest.permission.BLUETOOTH_CONNECT);
                        strings.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                        strings.add(Manifest.permission.BLUETOOTH_SCAN);
                    }
                    if (strings.size() != 0) {
                        XXPermissions.with(mContext)
                                .permission(strings.toArray(new String[0]))
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            ble.startScan(scanCallback);
                                        }
                                    }
                                });
                    }
                } else {
                    // Scanning starts right away when the permission is already granted.
                    ble.startScan(scanCallback);
                }
            } else {
                // Below Android 12, BLE scan results need location permission. The GPS check runs
                // before the scan on both paths.
                if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    XXPermissions.with(mContext)
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        locationUtils.isGpsEnabled(mContext);
                                        ble.startScan(scanCallback);
                                    }
                                }
                            });
                } else {
                    locationUtils.isGpsEnabled(mContext);
                    ble.startScan(scanCallback);
                }
            }
        } catch (Exception e) {
            // A failure while requesting or starting the scan is reported as -1, the same code as
            // a failed connection.
            e.toString();
            if (onBleLister != null) {
                onBleLister.onResult(-1);
            }
        }
    }

    public static final int REQUEST_GPS = 0x000004;
    /**
     * Created in the constructor and used before scans on devices below Android 12.
     */
    private LocationUtils locationUtils;

    /**
     * Runs only when no scan is active. Clearing the list makes every device count as new again,
     * so the name-match connect logic runs again.
     */
    private void rescan() {
        if (ble != null && !ble.isScanning()) {
            bleRssiDevices.clear();
            ble.startScan(scanCallback);
        }
    }

    /**
     * Global, one-time library setup that belongs in Application startup. The UUIDs are 16-bit
     * values expanded to 128-bit, and toWrite matches services and characteristics by the same
     * short forms.
     */
    public static void initBle(Application application) {
        Ble.options()
                .setLogBleEnable(true)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setLogTAG("AndroidBLE")//设置全局蓝牙操作日志TAG
                .setAutoConnect(false)//设置是否自动连接
                .setIgnoreRepeat(false)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectFailedRetryCount(3)//连接异常时（如蓝牙协议栈错误）,重新连接次数
                .setConnectTimeout(10 * 1000)//设置连接超时时长
                .setScanPeriod(12 * 1000)//设置扫描时长
                .setMaxConnectNum(7)//最大连接数量
                .setUuidService(UUID.fromString(UuidUtils.uuid16To128("FFF0")))//设置主服务的uuid
                .setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("FFF2")))//设置可写特征的uuid
                .setUuidReadCha(UUID.fromString(UuidUtils.uuid16To128("fd02")))//设置可读特征的uuid
                .setUuidNotifyCha(UUID.fromString(UuidUtils.uuid16To128("FFF1")))//设置可通知特征的uuid
                .setFactory(new BleFactory<BleRssiDevice>() {   //工厂模式生产BleDevice的子类BleRssiDevice
                    @Override
                    public BleRssiDevice create(String address, String name) {
                        // Makes the library build BleRssiDevice, which the scan and connect
                        // callbacks depend on for the RSSI timestamp fields.
                        return new BleRssiDevice(address, name);
                    }
                })
                .setBleWrapperCallback(new MyBleWrapperCallback())//设置蓝牙底层处理的回调
                .create(application, new Ble.InitCallback() {
                    @Override
                    public void success() {
                        BleLog.e("MainApplication", "初始化成功");
                    }

                    @Override
                    public void failed(int failedCode) {
                        BleLog.e("MainApplication", "初始化失败：" + failedCode);
                    }
                });
    }

    /**
     * UUID.toString gives lowercase hex, so the lowercase substrings match the FFF0 service and
     * FFF2 characteristic set in initBle. For example, "0000fff0-0000-1000-8000-00805f9b34fb"
     * contains "fff0". Each matching characteristic gets its own write chain.
     */
    public void toWrite(List<BluetoothGattService> gattServices) {
        BleLog.e(TAG, "toWrite....");
        if (gattServices != null && gattServices.size() > 0) {
            for (BluetoothGattService gattService : gattServices) {
                if (!TextUtils.isEmpty(gattService.getUuid().toString()) && gattService.getUuid().toString().contains("fff0")) {
                    List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        BleLog.e(TAG, "toWrite....: " + characteristic.getUuid().toString() + " " + characteristic.toString());
                        if (characteristic.getUuid().toString().contains("fff2")) {
                            write(characteristic, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * With services cached, it writes at once. Otherwise it only starts discovery on the device's
     * GATT and writes nothing. Discovery then fills gattServices through onServicesDiscovered, so
     * a later call performs the write.
     */
    public void toUploadData(BluetoothDevice bluetoothDevice) {
        if (gattServices != null && gattServices.size() > 0) {
            toWrite(gattServices);
        } else {
            if (bluetoothDevice == null) {
                return;
            }
            // Returns early with no write when neither the cache nor the device is there, or when
            // the library holds no GATT for that address.
            BluetoothGatt bluetoothGatt = BleRequestImpl.getBleRequest().getBluetoothGatt(bluetoothDevice.getAddress());
            if (bluetoothGatt != null) {

                try {
                    // The 500 ms pause blocks the calling thread before discovery starts.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bluetoothGatt.discoverServices();
            }
        }
    }

    /**
     * Builds the time packet. A leading byte 3 is followed by the local time as twelve digits, two
     * each for year, month, day, hour, minute and second, with the dashes removed, which
     * hexStr2Bytes then turns into bytes.
     */
    private byte[] writeTime() throws UnsupportedEncodingException {
        String format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()).replaceAll("-", "");
        byte[] bytes = new byte[]{3};
        byte[] bytes1 = ByteUtils.hexStr2Bytes(format);
        return ByteUtils.combineArrays(bytes, bytes1);
    }

    /**
     * Sends to the first device in the library's connected list, not to a device taken from the
     * characteristic. A null descriptor picks the two-step characteristic write; otherwise the
     * fixed bytes go to the descriptor.
     */
    private void write(BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {
        try {
            byte[] bytes = new byte[]{1, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
            //对时
            List<BleDevice> bleDevice = Ble.getInstance().getConnectedDevices();
            UUID serviceUUID = characteristic.getService().getUuid();
            UUID characteristicUUID = characteristic.getUuid();
            if (!bleDevice.isEmpty()) {
                BleDevice bleDeviceTem = bleDevice.get(0);
                if (descriptor == null) {
                    writeChar(bleDeviceTem, writeTime(), bytes, serviceUUID, characteristicUUID);
                } else {
                    writeDes(bleDeviceTem, bytes, serviceUUID, characteristicUUID, descriptor);
                }
            }
        } catch (Exception e) {
            // Errors, including the encoding exception from writeTime and an empty connected list,
            // end the write silently.
            e.toString();
        }
    }

    /**
     * Writes the given bytes to one descriptor of the characteristic. The result is only logged.
     */
    private void writeDes(final BleDevice bleDevice, byte[] bytes, UUID serviceUUID, UUID characteristicUUID, BluetoothGattDescriptor descriptor) {
        Ble.getInstance().writeDesByUuid(bleDevice, bytes, serviceUUID, characteristicUUID, descriptor.getUuid(), new BleWriteDescCallback<BleDevice>() {
            @Override
            public void onDescWriteSuccess(BleDevice bleDevice, BluetoothGattDescriptor descriptor) {
                super.onDescWriteSuccess(bleDevice, descriptor);
                Log.i(TAG, "onDescWriteSuccess" + new String(descriptor.getValue()));

            }

            @Override
            public void onDescWriteFailed(BleDevice device, int failType) {
                super.onDescWriteFailed(device, failType);
                Log.i(TAG, "onDescWriteFailed" + new String(descriptor.getValue()));
            }
        });
    }

    /**
     * Writes bytes first. Only on success does it set isSynchTimed and send data to the same
     * characteristic. A failed first write means the second write never happens.
     */
    private void writeChar(final BleDevice bleDevice, byte[] bytes, byte[] data, UUID serviceUUID, UUID characteristicUUID) {
        Ble.getInstance().writeByUuid(bleDevice, bytes, serviceUUID, characteristicUUID, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                Log.i(TAG, "onWriteSuccess" + new String(characteristic.getValue()));
                isSynchTimed = true;
                writeData(bleDevice, data, serviceUUID, characteristicUUID);
            }

            @Override
            public void onWriteFailed(BleDevice device, int failType) {
                super.onWriteFailed(device, failType);
                Log.i(TAG, "onWriteFailed" + failType);
            }
        });
    }

    /**
     * Last step of the chain. Its result is only logged and changes no state.
     */
    private void writeData(final BleDevice bleDevice, byte[] bytes, UUID serviceUUID, UUID characteristicUUID) {
        Ble.getInstance().writeByUuid(bleDevice, bytes, serviceUUID, characteristicUUID, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                Log.i(TAG, "onWriteSuccess" + new String(characteristic.getValue()));
            }

            @Override
            public void onWriteFailed(BleDevice device, int failType) {
                super.onWriteFailed(device, failType);
                Log.i(TAG, "onWriteFailed" + failType);
            }
        });
    }

    /**
     * Cancels a pending connection or drops an active one, depending on state. It then passes
     * connectCallback to cancelCallback in every case, even for a null device.
     */
    private void cancelBle(BleRssiDevice bleDeviceTemp) {
        if (bleDeviceTemp != null) {
            if (bleDeviceTemp.isConnecting()) {
                ble.cancelConnecting(bleDeviceTemp);
            } else if (bleDeviceTemp.isConnected()) {
                ble.disconnect(bleDeviceTemp);
            }
        }
        ble.cancelCallback(connectCallback);
    }

    /**
     * onResult takes 1 when connected, 0 while connecting or after a disconnect, and -1 on connect
     * failure, cancel or a setup exception. onResultName is called only when the name filter is
     * empty.
     */
    public interface OnBleLister {
        void onResult(int isConnect);

        void onResultName(String name);
    }
}
