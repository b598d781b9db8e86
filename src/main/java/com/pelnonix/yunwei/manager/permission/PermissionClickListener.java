/*
 * Wraps an optional dialog click listener so that every click is forwarded to it and then
 * dismisses the dialog, whatever the mode.
 */
package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DialogInterface.OnClickListener listener;

    public PermissionClickListener(DialogInterface.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // A null listener is allowed; the dialog is still dismissed. The dialog and button
                // index are passed on unchanged.
                if (listener != null) listener.onClick(dialog, which);
                // Dismissal comes after the forward, so the wrapped listener runs before the
                // dialog closes.
                dialog.dismiss();
                break;
            default:
                if (listener != null) listener.onClick(dialog, which);
                dialog.dismiss();
                break;
        }
    }
}
