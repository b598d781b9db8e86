/*
 * Turns a dialog button press into a decision on a pending permission rationale. The mode fixed at
 * construction decides whether the wrapped callback is cancelled or told to proceed, and the
 * pressed button index is never read.
 */
package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

import app.permission.RationaleListener;

public final class ExplainPermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RationaleListener.RationaleCallback parent;

    public ExplainPermissionClickListener(RationaleListener.RationaleCallback parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 2 cancel; mode 1 and any other value, such as 3 or -1, proceed.
        switch (mode) {
            case 0:
                parent.cancel();
                break;
            case 1:
                parent.proceed();
                break;
            case 2:
                parent.cancel();
                break;
            default:
                parent.proceed();
                break;
        }
    }
}
