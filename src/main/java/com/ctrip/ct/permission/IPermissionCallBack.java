package com.ctrip.ct.permission;

import java.util.List;

/** Result of a permission request: whether all were granted, and those that were denied. */
public interface IPermissionCallBack {

    void onPermissionsGranted(boolean isGranted, List<String> deniedPermissions);
}
