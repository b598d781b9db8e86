package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

public final class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final e3.c.a_2 parent;

    public PermissionRetryClickListener(e3.c.a_2 parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Here the even modes are positive and the odd ones negative. 0 and 1 belong to
        // requestPermissionsWithExplain, 2 and every other value to AfterRejected. This order
        // differs from the sibling listeners.
        switch (mode) {
            case 0:
                PermissionManager$requestPermissionsWithExplain$3.onPositiveClick(parent, dialog, which);
                break;
            case 1:
                PermissionManager$requestPermissionsWithExplain$3.onNegativeClick(parent, dialog, which);
                break;
            case 2:
                PermissionManager$requestPermissionsWithExplainAfterRejected$2.onPositiveClick(parent, dialog, which);
                break;
            default:
                PermissionManager$requestPermissionsWithExplainAfterRejected$2.onNegativeClick(parent, dialog, which);
                break;
        }
    }
}
