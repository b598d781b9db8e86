// Stand-in for ApiRequest of the vendor fetal-monitor SDK (com.evbebex), which no registry serves: a call of a
// remote method of the vendor's monitoring service (method name + JSON parameters), answered on the caller's
// Handler. The service is the backend stand-in, at the app's own server address (env.AppUrls, as
// http.model.RequestServer): the method is posted to <address>/vendor/fetal/<method> with the parameters as its JSON
// body on a worker thread. Its JSON reply comes to the Handler as the method's message (obj: the reply as a
// JSONObject): LJ_GetUerMsg 1007, LJ_GetMaxMidAndAnlyseResult 1008, LJ_AgPushMonitorReport 1010; a service that
// cannot be reached or a reply that is not JSON gives 1005 (obj: the reason as a String).
package com.evbebex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        final String method = this.method;
        final JSONObject params = this.params == null ? new JSONObject() : this.params;
        final Handler handler = this.handler;
        new Thread(() -> {
            Message m;
            try {
                JSONObject reply = new JSONObject(post("vendor/fetal/" + method, params.toString()));
                m = Message.obtain(handler, what(method), reply);
            } catch (Exception e) {
                Log.w(TAG, method + " failed: " + e);
                m = Message.obtain(handler, FAILED, "胎心监护服务无法访问：" + e.getMessage());
            }
            if (handler != null) {
                m.sendToTarget();
            }
        }, "ApiRequest").start();
    }

    /** Same as send. */
    public void start() {
        send();
    }

    private static int what(String method) {
        switch (method) {
            case "LJ_GetUerMsg":
                return 1007;
            case "LJ_GetMaxMidAndAnlyseResult":
                return 1008;
            case "LJ_AgPushMonitorReport":
                return 1010;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    /** Posts [json] to [path] of the vendor service (the app's server address) and returns the reply's text. */
    static String post(String path, String json) throws Exception {
        URL url = new URL(env.AppUrls.INSTANCE.getApiBaseUrl() + "/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            c.setConnectTimeout(10_000);
            c.setReadTimeout(20_000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + c.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
