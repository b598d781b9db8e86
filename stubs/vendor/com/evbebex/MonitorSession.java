// Stand-in for MonitorSession of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: one
// monitoring run of the fetal monitor. It takes the monitor's records (from DataParser: one status frame a second,
// 55 AA 01, heart rate, -, TOCO, -, flags with the movement bit 0x04, as stubs/devices' doppler sends them on the
// vendor's data characteristic), keeps them in MyTool's sample lists (heart rate, TOCO, movement mark) that ShowView
// draws, and posts to the session's Handler: on the first record 1024 (a user the search screen accepted; 1004, the
// trial, without one) and 1025 (monitoring runs), then 4004 for each record (heart rate, TOCO, movements so far).
// The vendor's real-time stream is not served (the record is still uploaded whole). uploadRecord posts the record to
// the vendor service (the backend stand-in, see ApiRequest) for analysis, and throws IOException when that fails.
package com.evbebex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorSession {
    private static final String TAG = "MonitorSession";
    private static final int FORMAL = 1024, TRIAL = 1004, STARTED = 1025, VALUES = 4004;

    private static volatile MonitorSession active;

    private final Handler handler;
    /** The monitored user's id, which the search screen handed to MyTool (LJ_GetUerMsg's Uid), or null. */
    private final String userId = userId();
    private final List<int[]> records = new ArrayList<>();
    /** Record indexes at which a fetal movement was marked (by the user or by the monitor). */
    private final List<Integer> movementMarks = new ArrayList<>();
    private boolean userMark;
    private String startTime;
    private boolean reconnecting;
    private boolean monitoring = true;
    private boolean stopped;
    private boolean fileOpen = true;
    private boolean started;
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

    /** Closes the real-time connection (none is opened). */
    public synchronized void closeConnection() {
    }

    /** Uploads the record to the vendor service for analysis. */
    public void uploadRecord() throws IOException {
        JSONObject body = new JSONObject();
        try {
            synchronized (this) {
                JSONArray fhr = new JSONArray(), toco = new JSONArray(), moves = new JSONArray();
                for (int[] r : records) {
                    fhr.put(r[0]);
                    toco.put(r[1]);
                }
                for (int m : movementMarks) {
                    moves.put(m);
                }
                body.put("userID", userId);
                body.put("startTime", startTime);
                body.put("fhr", fhr);
                body.put("toco", toco);
                body.put("moves", moves);
            }
            JSONObject reply = new JSONObject(ApiRequest.post("vendor/fetal/record", body.toString()));
            if (reply.getInt("errCode") != 0) {
                throw new IOException(reply.optString("errMsg"));
            }
            Log.i(TAG, "record uploaded: " + reply);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Drops the record and its marks (a run too short to analyse). */
    public synchronized void discardRecord() {
        records.clear();
        movementMarks.clear();
    }

    /** Marks a fetal movement at the current point of the record. */
    public synchronized void markFetalMovement(Boolean marked) {
        if (Boolean.TRUE.equals(marked) && monitoring && fileOpen) {
            userMark = true;
        }
    }

    synchronized void onDeviceData(byte[] bytes) {
        if (released || stopped || !monitoring || bytes.length < 9 || (bytes[0] & 0xFF) != 0x55
                || (bytes[1] & 0xFF) != 0xAA || bytes[2] != 0x01) {
            return;
        }
        if (!started) {
            started = true;
            post(userId == null ? TRIAL : FORMAL, null);
            post(STARTED, null);
        }
        int fhr = bytes[3] & 0xFF, toco = bytes[5] & 0xFF;
        boolean move = userMark || (bytes[7] & 0x04) != 0;
        userMark = false;
        if (fileOpen) {
            if (move) {
                movementMarks.add(records.size());
            }
            records.add(new int[]{fhr, toco});
            MyTool.addIds(fhr, toco, move ? 1 : 0);
        }
        post(VALUES, new double[]{fhr, toco, movementMarks.size()});
    }

    private void post(int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    private static String userId() {
        try {
            java.lang.reflect.Field f = MyTool.class.getDeclaredField("userId");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
