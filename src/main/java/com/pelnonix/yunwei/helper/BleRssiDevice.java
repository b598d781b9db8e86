package com.pelnonix.yunwei.helper;

import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.ScanRecord;

/**
 * The scanned device with its last signal strength and advertisement; made by the BleFactory set in
 * BleUtils.initBle.
 */
public class BleRssiDevice extends BleDevice {
    private static final long serialVersionUID = 1L;

    // ScanRecord is not Serializable: left out when the device is serialized (DeviceScanData)
    private transient ScanRecord scanRecord;
    private int rssi;
    private long rssiUpdateTime;

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** When setRssi last took a new value (System.currentTimeMillis()); 0 before that. */
    public long getRssiUpdateTime() {
        return rssiUpdateTime;
    }

    public void setRssiUpdateTime(long rssiUpdateTime) {
        this.rssiUpdateTime = rssiUpdateTime;
    }
}
