package ctrip.android.basebusiness.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the platform's permission check: every permission must be granted to the app. */
public class PermissionUtils {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
