package com.pelnonix.yunwei.manager.permission;

import android.content.DialogInterface;

public final class ExplainPermissionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final e3.d_2.a_2 parent;

    public ExplainPermissionClickListener(e3.d_2.a_2 parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 1 map to the negative and positive handlers of
        // requestPermissionsWithExplain. Mode 2 maps to the negative handler of the BeforeRequest
        // variant, and any other value to its positive one.
        switch (mode) {
            case 0:
                PermissionManager$requestPermissionsWithExplain$1.onNegativeClick(parent, dialog, which);
                break;
            case 1:
                PermissionManager$requestPermissionsWithExplain$1.onPositiveClick(parent, dialog, which);
                break;
            case 2:
                PermissionManager$requestPermissionsWithExplainBeforeRequest$1.onNegativeClick(parent, dialog, which);
                break;
            default:
                PermissionManager$requestPermissionsWithExplainBeforeRequest$1.onPositiveClick(parent, dialog, which);
                break;
        }
    }
}
