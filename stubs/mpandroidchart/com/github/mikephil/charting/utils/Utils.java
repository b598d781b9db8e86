// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: small helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /** Sizes in the chart API are given in dp, as in the library. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
