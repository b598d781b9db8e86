/*
 * Dialog click handler that asks a denied-permission callback to request the stored permission
 * list again. Neither the mode nor the pressed button changes what happens.
 */
package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

import java.util.List;

import app.permission.DeniedListener;

public final class PermissionListClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DeniedListener.DeniedCallback parent;
    /**
     * Stored as passed in, with no copy and no element type. It is handed to requestAgain on every
     * click.
     */
    public final List permissions;

    public PermissionListClickListener(DeniedListener.DeniedCallback parent, List list, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.permissions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every mode takes the same path, so a click always re-requests the same list.
        switch (mode) {
            case 0:
                parent.requestAgain(permissions);
                break;
            default:
                parent.requestAgain(permissions);
                break;
        }
    }
}
