// Stand-in for RongPushClient of RongCloud's push library (io.rong.push), which no registry serves: init keeps
// the app key. Registering with the phone makers' push channels needs their servers and RongCloud's, so nothing
// is registered here.
package io.rong.push;

import android.content.Context;

public final class RongPushClient {

    private static String appKey;

    private RongPushClient() {
    }

    public static void init(Context context, String appKey) {
        RongPushClient.appKey = appKey;
    }

    /** The key given to init, or null before it. */
    public static String getAppKey() {
        return appKey;
    }
}
