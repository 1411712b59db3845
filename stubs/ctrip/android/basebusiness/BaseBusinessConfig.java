package ctrip.android.basebusiness;

import ctrip.android.basebusiness.permission.PermissionConfig;

/** Stand-in for the base-business library's set-up: keeps the account holder and the permission-dialog hook. */
public class BaseBusinessConfig {

    private static final BaseBusinessConfig INSTANCE = new BaseBusinessConfig();
    private Object accountManager;
    private PermissionConfig.PermissionConfigInterface permissionConfig;

    public static BaseBusinessConfig instance() {
        return INSTANCE;
    }

    public void config(Object accountManager, PermissionConfig.PermissionConfigInterface permissionConfig) {
        this.accountManager = accountManager;
        this.permissionConfig = permissionConfig;
    }

    /** What the library calls when a permission was denied for good. */
    public PermissionConfig.PermissionConfigInterface getPermissionConfig() {
        return permissionConfig;
    }
}
