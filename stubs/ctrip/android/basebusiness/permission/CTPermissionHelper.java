package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.permission.dialog.CTPermissionTipInfoMode;

/**
 * Stand-in for the platform's runtime-permission helper. The system permission dialog is the
 * device's part and is not shown here: each permission is answered with the grant the app holds
 * (Android's codes: 0 granted, -1 denied); a denied one whose rationale the system would no longer
 * show counts as denied forever. Without an activity the request is an error. It also keeps the
 * app's tip texts by permission type.
 */
public class CTPermissionHelper {

    public interface CTPermissionCallback {
        void onPermissionCallback(String[] permissions, PermissionResult[] results);

        void onPermissionsError(String errMsg, String[] permissions, PermissionResult[] results);
    }

    public static class PermissionResult {
        public int grantResult;
        public boolean foreverDenied;

        public PermissionResult(int grantResult, boolean foreverDenied) {
            this.grantResult = grantResult;
            this.foreverDenied = foreverDenied;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, boolean showRationale, CTPermissionCallback callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onPermissionsError("no activity to ask from", permissions, null);
            }
            return;
        }
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
            results[i] = new PermissionResult(granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED,
                    !granted && !activity.shouldShowRequestPermissionRationale(permissions[i]));
        }
        if (callback != null) {
            callback.onPermissionCallback(permissions, results);
        }
    }

    private static List<CTPermissionTipInfoMode> tipInfoModes = new ArrayList<>();

    public static void setPermissionTipDialogEnable(boolean enable) {
    }

    public static void setCTPermissionTipInfoMode(List<CTPermissionTipInfoMode> modes) {
        tipInfoModes = modes == null ? new ArrayList<>() : modes;
    }

    /** The tip for a permission type, or null when the app gave none. */
    public static CTPermissionTipInfoMode getCTPermissionTipInfoMode(CTPermissionTipInfoMode.PermissionTypeEnum type) {
        for (CTPermissionTipInfoMode mode : tipInfoModes) {
            if (mode.getType() == type) {
                return mode;
            }
        }
        return null;
    }
}
