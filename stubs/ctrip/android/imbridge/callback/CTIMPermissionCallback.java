package ctrip.android.imbridge.callback;

import ctrip.android.imbridge.model.permission.CTIMPermissionResult;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMPermissionCallback {
    void onPermissionCallback(int requestCode, String[] permissions, CTIMPermissionResult[] results);
    void onPermissionsError(int requestCode, String msg, String[] permissions, CTIMPermissionResult[] results);
}
