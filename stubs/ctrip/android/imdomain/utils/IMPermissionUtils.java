package ctrip.android.imdomain.utils;

import android.content.Context;

import ctrip.android.basebusiness.permission.PermissionUtils;

/** Stand-in for the IM UI library's permission check. */
public class IMPermissionUtils {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }
}
