/*
 * Dialog click handler that cancels the wrapped denied-permission callback on every click,
 * whatever the mode or button pressed.
 */
package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

import app.permission.DeniedListener;

public final class RejectedPermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Must be non-null, since onClick calls cancel on it without a check.
     */
    public final DeniedListener.DeniedCallback parent;

    public RejectedPermissionClickListener(DeniedListener.DeniedCallback parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                parent.cancel();
                break;
            default:
                parent.cancel();
                break;
        }
    }
}
