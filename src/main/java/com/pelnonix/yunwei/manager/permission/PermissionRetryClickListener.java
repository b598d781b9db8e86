/*
 * Dialog click handler for a permanently denied permission. The mode chosen at construction
 * decides whether a click opens settings through the callback or cancels it, and the button index
 * is not read.
 */
package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

import app.permission.PermanentDenialListener;

public final class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final PermanentDenialListener.PermanentDenialCallback parent;

    public PermissionRetryClickListener(PermanentDenialListener.PermanentDenialCallback parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 2 open settings; mode 1 and any other value, such as 3, cancel.
        switch (mode) {
            case 0:
                parent.openSettings();
                break;
            case 1:
                parent.cancel();
                break;
            case 2:
                parent.openSettings();
                break;
            default:
                parent.cancel();
                break;
        }
    }
}
