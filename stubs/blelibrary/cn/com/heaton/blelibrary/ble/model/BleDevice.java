// Stand-in for BleDevice of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: the
// library's model of one remote device (address, advertised name, connection state). Apps subclass it and hand a
// BleFactory to Ble.options().setFactory so that scans produce their subclass. Serializable, so that apps can
// carry it in their own serializable events.
package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;

import java.io.Serializable;

public class BleDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String bleAddress;
    private final String bleName;
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private volatile boolean autoConnect;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    /** The name from the advertisement (or the system's name for the device); may be null. */
    public String getBleName() {
        return bleName;
    }

    /** One of BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED. */
    public int getConnectionState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    public boolean isDisconnected() {
        return connectionState == BluetoothProfile.STATE_DISCONNECTED;
    }

    /** Whether the library connects this device again by itself after the link drops. */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    /** Set by the library as the link changes. */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /** Set by the library from Ble.options().setAutoConnect when the device is first seen. */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{address=" + bleAddress + ", name=" + bleName
                + ", state=" + connectionState + "}";
    }
}
