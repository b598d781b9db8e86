// Stand-in for SampleGattAttributes of the vendor fetal-monitor SDK (com.utils), which no registry serves: the
// GATT UUIDs of the monitor. Its data characteristic is FFE1 of the FFE0 service the monitor is scanned for; the
// client configuration descriptor is the standard 0x2902.
package com.utils;

public final class SampleGattAttributes {
    public static final String DATA_CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private SampleGattAttributes() {
    }
}
