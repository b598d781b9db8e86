// Stand-in for Toaster/ToastUtils (com.hjq.toast), which no registry serves: how toasts look. Every member
// has a default, so an empty implementation gives the system's plain toast.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle {

    /**
     * A custom toast view, or null for the system's own. The text goes into the view itself when it is a
     * TextView, else into its child with id android.R.id.message.
     */
    default View createView(Context context) {
        return null;
    }

    /** A Gravity value, or 0 for the system's placement. */
    default int getGravity() {
        return 0;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
