package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

public final class RejectedPermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final e3.b_2.a_2 parent;

    public RejectedPermissionClickListener(e3.b_2.a_2 parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 uses the requestPermissionsWithExplain handler and every other value the
        // AfterRejected one. Both paths handle only the negative button.
        switch (mode) {
            case 0:
                PermissionManager$requestPermissionsWithExplain$2.onNegativeClick(parent, dialog, which);
                break;
            default:
                PermissionManager$requestPermissionsWithExplainAfterRejected$1.onNegativeClick(parent, dialog, which);
                break;
        }
    }
}
