// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: asks for Android runtime
// permissions, e.g. XXPermissions.with(activity).permission(Permission.CAMERA).request(callback). Permissions
// already held are reported at once; the rest go through the interceptor to the system dialog.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static volatile IPermissionInterceptor sInterceptor;

    /** The interceptor requests go through (a plain one unless another was set). */
    public static IPermissionInterceptor getInterceptor() {
        IPermissionInterceptor interceptor = sInterceptor;
        if (interceptor == null) {
            interceptor = new IPermissionInterceptor() {
            };
            sInterceptor = interceptor;
        }
        return interceptor;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Asks on behalf of the fragment's activity. */
    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * When every permission is already granted the callback hears onGranted(all, true) right away. Otherwise
     * the system is asked over the context's activity; without a live activity the missing ones are reported
     * denied.
     */
    public void request(OnPermissionCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("XXPermissions needs a Context (the fragment is not attached?)");
        }
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("No permission to request");
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(granted, true);
            }
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            PermissionFragment.report(callback, granted, denied, false);
            return;
        }
        getInterceptor().requestPermissions(activity, callback, Collections.unmodifiableList(new ArrayList<>(permissions)));
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
