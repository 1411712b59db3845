package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.DialogInterface;

/** Stand-in for the base-business library's permission hooks. */
public class PermissionConfig {

    public interface PermissionConfigInterface {
        void showPermissionDialog(String message, Activity activity, DialogInterface.OnClickListener cancelListener,
                                  DialogInterface.OnClickListener settingsListener);
    }
}
