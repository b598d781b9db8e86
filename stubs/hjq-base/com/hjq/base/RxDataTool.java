// Stand-in for RxDataTool as carried in the AndroidProject template's base library (com.hjq.base), which no
// registry serves: formatting of phone numbers and durations for display.
package com.hjq.base;

import java.util.Locale;

public final class RxDataTool {

    private RxDataTool() {
    }

    /**
     * The phone number with its 4 digits after the first 3 masked: "13812345678" gives "138****5678". Input
     * shorter than 7 characters is returned unchanged; null gives "".
     */
    public static String hideMobilePhone4(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Seconds as a two-digit countdown text in Chinese units, leaving out leading zero units: 45 gives "45秒",
     * 125 gives "02分05秒", 3725 gives "01时02分05秒", 0 or less gives "00秒".
     */
    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00秒";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d时%02d分%02d秒", hours, minutes, secs);
        }
        if (minutes > 0) {
            return String.format(Locale.ROOT, "%02d分%02d秒", minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d秒", secs);
    }
}
