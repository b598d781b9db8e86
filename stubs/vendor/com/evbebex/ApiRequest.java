// Stand-in for ApiRequest of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: a call of a
// remote method of the vendor's monitoring service (method name + JSON parameters), answered on the caller's
// Handler. The vendor's host is not known, so no call can be made: every request answers at once with the
// failure message (what 1005, obj: the reason as a String), as when the service cannot be reached.
package com.evbebex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public class ApiRequest {
    private static final String TAG = "ApiRequest";
    /** Message.what for a failed request. */
    private static final int FAILED = 1005;

    private String method;
    private JSONObject params;
    private Handler handler;

    public void prepare(String method, JSONObject params, Handler handler) {
        this.method = method;
        this.params = params;
        this.handler = handler;
    }

    /** Same as prepare. */
    public void setRequest(String method, JSONObject params, Handler handler) {
        prepare(method, params, handler);
    }

    /** Sends the prepared request; the answer comes to the Handler. */
    public void send() {
        String reason = "胎心监护服务地址未知，无法调用 " + method;
        Log.w(TAG, reason + " " + params);
        if (handler != null) {
            Message.obtain(handler, FAILED, reason).sendToTarget();
        }
    }

    /** Same as send. */
    public void start() {
        send();
    }
}
