package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

import java.util.List;

public final class PermissionListClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final e3.b_2.a_2 parent;
    public final List permissions;

    public PermissionListClickListener(e3.b_2.a_2 parent, List list, int mode) {
        this.mode = mode;
        this.parent = parent;
        this.permissions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 goes to the positive handler of requestPermissionsWithExplain and any other value
        // to the AfterRejected one. Both get the permission list given at construction.
        switch (mode) {
            case 0:
                PermissionManager$requestPermissionsWithExplain$2.onPositiveClick(parent, permissions, dialog, which);
                break;
            default:
                PermissionManager$requestPermissionsWithExplainAfterRejected$1.onPositiveClick(parent, permissions, dialog, which);
                break;
        }
    }
}
