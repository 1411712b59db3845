package ctrip.android.basebusiness.permission;

import android.app.Activity;

/** Stand-in for the platform's permission requester: asks Android through the activity. */
public class PermissionsDispatcher {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
