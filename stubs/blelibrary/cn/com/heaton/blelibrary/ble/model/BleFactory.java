// Stand-in for BleFactory of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: makes
// the app's BleDevice subclass for each newly scanned address (Ble.options().setFactory).
package cn.com.heaton.blelibrary.ble.model;

public abstract class BleFactory<T extends BleDevice> {
    public abstract T create(String address, String name);
}
