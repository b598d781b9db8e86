// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the outcome of a request. When
// some permissions are granted and some not, onGranted (all = false) comes first, then onDenied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       whether one of them was denied for good ("don't ask again"), so only the
     *                    app's settings page can grant it now
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
