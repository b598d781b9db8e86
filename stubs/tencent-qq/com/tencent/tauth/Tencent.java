// Stand-in for Tencent, the entry of the Tencent QQ open SDK (com.tencent.tauth), which no registry serves. QQ
// sign-in needs the QQ app and Tencent's servers, neither of which is here, so login answers the listener with
// onCancel (on the main thread), as when the user backs out of QQ; no QQ screen is opened. Without the user's
// consent (setIsPermissionGranted(true)) createInstance gives null.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    /** The request code of the QQ sign-in screen, as the callers check it in onActivityResult. */
    private static final int REQUEST_LOGIN = 11101;

    private static volatile boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Records the user's consent to the SDK's use of device data; nothing works before it. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** A client for the app id, or null while the user's consent is not recorded. */
    public static Tencent createInstance(String appId, Context context) {
        if (!permissionGranted) {
            Log.w(TAG, "createInstance before setIsPermissionGranted(true)");
            return null;
        }
        return new Tencent(appId);
    }

    /** Signs in with QQ: without QQ on this device the listener gets onCancel. Returns 0 (started). */
    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "QQ sign-in (app " + appId + ", scope " + scope + "): QQ not available, cancelled");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
        }
        return 0;
    }

    /**
     * Hands an activity result to the listener when it belongs to the QQ sign-in screen: no QQ sign-in result
     * can come back here, so the listener gets onCancel. True when the request code was the sign-in's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
