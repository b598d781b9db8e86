// Stand-in for RxRegTool as carried in the AndroidProject template's base library (com.hjq.base), which no
// registry serves: regular-expression checks of user input.
package com.hjq.base;

import java.util.regex.Pattern;

public final class RxRegTool {

    /** A mainland China mobile number: 11 digits, 1 then 3-9, no spaces or country code. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private RxRegTool() {
    }

    public static boolean isMobile(CharSequence input) {
        return input != null && MOBILE.matcher(input).matches();
    }
}
