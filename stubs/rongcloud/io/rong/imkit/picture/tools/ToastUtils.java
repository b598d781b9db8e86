// Stand-in for ToastUtils of RongCloud IMKit's picture picker (io.rong.imkit.picture.tools), which no registry
// serves: a short toast.
package io.rong.imkit.picture.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void s(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
