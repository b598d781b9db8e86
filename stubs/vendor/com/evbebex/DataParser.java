// Stand-in for DataParser of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: takes each
// notification of the monitor's data characteristic (from BluetoothLeService) and hands it to the monitor session
// that is running (MonitorSession), which records it.
package com.evbebex;

public class DataParser {
    public void setDataBytes(byte[] bytes) {
        MonitorSession session = MonitorSession.active();
        if (session != null && bytes != null) {
            session.onDeviceData(bytes.clone());
        }
    }
}
