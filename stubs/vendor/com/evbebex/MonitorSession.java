// Stand-in for MonitorSession of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: one
// monitoring run of the fetal monitor. It records the monitor's raw data (from DataParser) with the fetal-movement
// marks, and would stream it to the vendor's real-time service and upload the record for analysis. That service's
// host is not known and the data format is the vendor's, so: the first data opens no connection but posts
// 1002 (obj: the reason as a String) to the session's Handler, as when the service cannot be reached; uploadRecord
// throws IOException; no heart-rate values are decoded or posted.
package com.evbebex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorSession {
    private static final String TAG = "MonitorSession";
    /** Message.what: the real-time service could not be connected. */
    private static final int SERVER_CONNECT_FAILED = 1002;
    private static final String NO_HOST = "胎心监护服务地址未知，无法上传实时数据";

    private static volatile MonitorSession active;

    private final Handler handler;
    private final ByteArrayOutputStream record = new ByteArrayOutputStream();
    /** Byte offsets in the record at which the user marked a fetal movement. */
    private final List<Integer> movementMarks = new ArrayList<>();
    private String startTime;
    private boolean reconnecting;
    private boolean monitoring = true;
    private boolean stopped;
    private boolean fileOpen = true;
    private boolean connectionTried;
    private boolean released;

    /** Starts a session that reports to the handler; it gets the monitor's data until release(). */
    public MonitorSession(Handler handler) {
        this.handler = handler;
        active = this;
    }

    static MonitorSession active() {
        return active;
    }

    /** The scan time the run started at (yyyyMMddHHmmss). */
    public synchronized void setStartTime(String time) {
        startTime = time;
    }

    /** While the device link is being re-established; data keeps being recorded when it comes back. */
    public synchronized void setReconnecting(boolean value) {
        reconnecting = value;
    }

    /** Ends the monitoring run: later data is not recorded. */
    public synchronized void stopMonitor() {
        monitoring = false;
    }

    public synchronized void setStopped(boolean value) {
        stopped = value;
    }

    /** Closes the record: nothing more is added to it. */
    public synchronized void closeFile() {
        fileOpen = false;
    }

    /** Ends the session: DataParser no longer hands it data. */
    public synchronized void release() {
        released = true;
        if (active == this) {
            active = null;
        }
    }

    /** Closes the real-time connection (none could be opened). */
    public synchronized void closeConnection() {
        connectionTried = true;
    }

    /** Uploads the record for analysis: fails, the vendor's host being unknown. */
    public void uploadRecord() throws IOException {
        int size;
        synchronized (this) {
            size = record.size();
        }
        Log.w(TAG, "upload of " + size + " bytes (" + startTime + "): " + NO_HOST);
        throw new IOException(NO_HOST);
    }

    /** Drops the record and its marks (a run too short to analyse). */
    public synchronized void discardRecord() {
        record.reset();
        movementMarks.clear();
    }

    /** Marks a fetal movement at the current point of the record. */
    public synchronized void markFetalMovement(Boolean marked) {
        if (Boolean.TRUE.equals(marked) && monitoring && fileOpen) {
            movementMarks.add(record.size());
        }
    }

    synchronized void onDeviceData(byte[] bytes) {
        if (released || stopped || !monitoring) {
            return;
        }
        if (fileOpen) {
            record.write(bytes, 0, bytes.length);
        }
        if (!connectionTried) {
            connectionTried = true;
            Log.w(TAG, NO_HOST + (reconnecting ? " (reconnecting)" : ""));
            if (handler != null) {
                Message.obtain(handler, SERVER_CONNECT_FAILED, NO_HOST).sendToTarget();
            }
        }
    }
}
