// Stand-in for Toaster/ToastUtils (com.hjq.toast), which no registry serves: shows android.widget.Toast from any
// thread (posted to the main thread), one at a time, styled by an IToastStyle and screened by an
// IToastInterceptor.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    /** Texts longer than this stay up for Toast.LENGTH_LONG. */
    private static final int SHORT_TEXT = 20;

    private static volatile Application sApplication;
    private static volatile IToastStyle sStyle;
    private static volatile IToastInterceptor sInterceptor;
    private static volatile boolean sDebugMode;
    private static volatile Handler sMain;
    private static Toast sCurrent;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
        sMain = new Handler(Looper.getMainLooper());
    }

    /** In debug mode a toast asked for before init() throws instead of being dropped. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** Shows a string resource; an id that is no string resource is shown as the number. */
    public static void show(int id) {
        if (!checkInit()) {
            return;
        }
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    /** Shows any object's toString(), "null" for null. */
    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    /** Shows the text; null or empty text shows nothing. */
    public static void show(CharSequence text) {
        if (text == null || text.length() == 0 || !checkInit()) {
            return;
        }
        IToastInterceptor interceptor = sInterceptor;
        if (interceptor != null && interceptor.intercept(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(text);
        } else {
            sMain.post(() -> display(text));
        }
    }

    private static boolean checkInit() {
        if (sApplication != null) {
            return true;
        }
        if (sDebugMode) {
            throw new IllegalStateException("ToastUtils.init(...) has not been called");
        }
        return false;
    }

    private static void display(CharSequence text) {
        if (sCurrent != null) {
            sCurrent.cancel();
        }
        int duration = text.length() > SHORT_TEXT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        View view = sStyle != null ? sStyle.createView(sApplication) : null;
        TextView message = null;
        if (view instanceof TextView) {
            message = (TextView) view;
        } else if (view != null) {
            message = view.findViewById(android.R.id.message);
        }
        Toast toast;
        if (message != null) {
            message.setText(text);
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(sApplication, text, duration);
        }
        if (sStyle != null && sStyle.getGravity() != 0) {
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset());
        }
        toast.show();
        sCurrent = toast;
    }
}
