/*
 * Unpairs a Bluetooth device by finding and invoking its public no-argument removeBond method
 * through reflection; a failed lookup or call is only printed.
 */
package com.evbebex;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class ClsUtils {
    public static boolean removeBond(BluetoothDevice btDevice)
            throws Exception {
        Class<?> btDeviceCls = btDevice.getClass();
        Boolean returnValue = false;
        try {
            Method removeBondMethod = btDeviceCls.getMethod(
                    "removeBond");
            returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays false when the reflective call threw, so callers cannot tell a failure from a
        // refused unpairing.
        return returnValue.booleanValue();
    }
}
