// Stand-in for ScanRecord of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: the
// advertisement of a scanned device, parsed from its raw bytes (the length / type / data structures of the
// Bluetooth Core Specification, Vol 3 Part C, 11): flags, service UUIDs, local name, TX power, service data and
// manufacturer data.
package cn.com.heaton.blelibrary.ble.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the library's ScanRecord, which offers getters such as getServiceUuids, getDeviceName and
 * getManufacturerSpecificData, this stub keeps everything it parses in private fields, so callers
 * can reach the parsed values only through toString.
 */
public final class ScanRecord {
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private int advertiseFlags = -1;
    private final List<UUID> serviceUuids = new ArrayList<>();
    private String deviceName;
    private Integer txPowerLevel;
    private final Map<UUID, byte[]> serviceData = new LinkedHashMap<>();
    private final Map<Integer, byte[]> manufacturerData = new LinkedHashMap<>();

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses an advertisement (plus scan response) as delivered by the scanner. A truncated structure ends the
     * parsing; what was read before it is kept. Null for null bytes.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord(scanRecord.clone());
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length);
            record.read(type, data);
            i += length + 1;
        }
        return record;
    }

    private void read(int type, byte[] data) {
        switch (type) {
            case 0x01:
                if (data.length > 0) {
                    advertiseFlags = data[0] & 0xFF;
                }
                break;
            case 0x02:
            case 0x03:
                for (int j = 0; j + 2 <= data.length; j += 2) {
                    serviceUuids.add(shortUuid(data, j, 2));
                }
                break;
            case 0x04:
            case 0x05:
                for (int j = 0; j + 4 <= data.length; j += 4) {
                    serviceUuids.add(shortUuid(data, j, 4));
                }
                break;
            case 0x06:
            case 0x07:
                for (int j = 0; j + 16 <= data.length; j += 16) {
                    serviceUuids.add(longUuid(data, j));
                }
                break;
            case 0x08:
            case 0x09:
                deviceName = new String(data, java.nio.charset.StandardCharsets.UTF_8);
                break;
            case 0x0A:
                if (data.length > 0) {
                    txPowerLevel = (int) data[0];
                }
                break;
            case 0x16:
                putServiceData(data, 2);
                break;
            case 0x20:
                putServiceData(data, 4);
                break;
            case 0x21:
                putServiceData(data, 16);
                break;
            case 0xFF:
                if (data.length >= 2) {
                    int company = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
                    manufacturerData.put(company, Arrays.copyOfRange(data, 2, data.length));
                }
                break;
            default:
                break;
        }
    }

    private void putServiceData(byte[] data, int uuidLength) {
        if (data.length < uuidLength) {
            return;
        }
        UUID uuid = uuidLength == 16 ? longUuid(data, 0) : shortUuid(data, 0, uuidLength);
        serviceData.put(uuid, Arrays.copyOfRange(data, uuidLength, data.length));
    }

    /** 16- or 32-bit UUIDs, little endian, expanded on the Bluetooth base UUID. */
    private static UUID shortUuid(byte[] data, int offset, int length) {
        long value = 0;
        for (int k = length - 1; k >= 0; k--) {
            value = (value << 8) | (data[offset + k] & 0xFF);
        }
        return UUID.fromString(String.format("%08x", value) + BASE_UUID_TAIL);
    }

    /** 128-bit UUIDs, little endian. */
    private static UUID longUuid(byte[] data, int offset) {
        long msb = 0;
        long lsb = 0;
        for (int k = 15; k >= 8; k--) {
            msb = (msb << 8) | (data[offset + k] & 0xFF);
        }
        for (int k = 7; k >= 0; k--) {
            lsb = (lsb << 8) | (data[offset + k] & 0xFF);
        }
        return new UUID(msb, lsb);
    }

    @Override
    public String toString() {
        StringBuilder manufacturer = new StringBuilder("{");
        for (Map.Entry<Integer, byte[]> e : manufacturerData.entrySet()) {
            manufacturer.append(String.format("0x%04X", e.getKey())).append('=').append(Arrays.toString(e.getValue()));
        }
        manufacturer.append('}');
        return "ScanRecord{flags=" + advertiseFlags + ", serviceUuids=" + serviceUuids + ", name=" + deviceName
                + ", txPower=" + txPowerLevel + ", serviceData=" + serviceData.keySet()
                + ", manufacturerData=" + manufacturer + ", bytes=" + bytes.length + "}";
    }
}
