// Stand-in for ScreenUtils of RongCloud IMKit's picture picker (io.rong.imkit.picture.tools), which no registry
// serves: dp to pixels.
package io.rong.imkit.picture.tools;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
