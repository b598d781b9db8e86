// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: a view-less fragment that asks
// for runtime permissions on its activity's behalf, hears the result, reports it and removes itself.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x2A7;

    private OnPermissionCallback callback;

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        if (activity == null || permissions == null || permissions.isEmpty()
                || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String[] array = permissions.toArray(new String[0]);
        if (!(activity instanceof FragmentActivity)) {
            // A plain Activity gets the system dialog, but its result goes to the activity itself.
            ActivityCompat.requestPermissions(activity, array, REQUEST_CODE);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArray(KEY_PERMISSIONS, array);
        fragment.setArguments(arguments);
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, PermissionFragment.class.getName() + "@" + fragment.hashCode())
                .commitAllowingStateLoss();
    }

    /** Hands the outcome to the callback: the granted ones first, then the denied ones. */
    static void report(OnPermissionCallback callback, List<String> granted, List<String> denied, boolean never) {
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getArguments() != null ? getArguments().getStringArray(KEY_PERMISSIONS) : null;
        if (savedInstanceState != null || permissions == null) {
            // Re-created after a configuration change: the callback is gone, so nobody is waiting.
            detach();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        String[] asked = getArguments() != null ? getArguments().getStringArray(KEY_PERMISSIONS) : permissions;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        if (activity != null && asked != null) {
            for (String permission : asked) {
                // The system's answer may be empty when the dialog was interrupted: ask again who has what.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        never = true;
                    }
                }
            }
        }
        OnPermissionCallback target = callback;
        callback = null;
        detach();
        report(target, granted, denied, never);
    }

    private void detach() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
