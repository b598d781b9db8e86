// Stand-in for UuidUtils of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: expands
// a 16-bit Bluetooth UUID onto the Bluetooth base UUID.
package cn.com.heaton.blelibrary.ble.utils;

import java.util.Locale;

public final class UuidUtils {
    private UuidUtils() {
    }

    /** "FFF0" (or "0xFFF0") gives "0000fff0-0000-1000-8000-00805f9b34fb". */
    public static String uuid16To128(String uuid16) {
        String s = uuid16 == null ? "" : uuid16.trim();
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        if (!s.matches("[0-9a-fA-F]{4}")) {
            throw new IllegalArgumentException("not a 16-bit UUID: " + uuid16);
        }
        return "0000" + s.toLowerCase(Locale.ROOT) + "-0000-1000-8000-00805f9b34fb";
    }
}
