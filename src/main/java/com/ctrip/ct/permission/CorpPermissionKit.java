package com.ctrip.ct.permission;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

/** The app's runtime-permission entry: asks from the activity on top. */
public class CorpPermissionKit {

    public static void requestPermissions(CTPermissionHelper.CTPermissionCallback callback, boolean showRationale, String... permissions) {
        CTPermissionHelper.requestPermissions(FoundationConfig.currentActivity(), permissions, showRationale, callback);
    }
}
