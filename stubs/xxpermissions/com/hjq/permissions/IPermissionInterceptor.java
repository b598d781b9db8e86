// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the step that actually asks the
// system for permissions; XXPermissions.getInterceptor() hands out the one in use.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /**
     * Shows the system's permission dialog for these permissions over the activity and reports the outcome
     * to the callback (null: no report). The outcome reaches the callback only for a FragmentActivity.
     */
    default void requestPermissions(Activity activity, OnPermissionCallback callback, List<String> allPermissions) {
        PermissionFragment.request(activity, allPermissions, callback);
    }
}
