package ctrip.android.imbridge.helper;

import android.app.Activity;
import android.content.Context;

import ctrip.android.imbridge.callback.CTIMPermissionCallback;
import ctrip.android.imbridge.callback.CTIMPermissionListener;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMPermissionHelper {
    public abstract void requestPermissions(Activity activity, int requestCode, String[] permissions, boolean useSystemDialog, String title, String msg, CTIMPermissionCallback callback);
    public abstract void requestPermissions(Activity activity, int requestCode, String[] permissions, boolean useSystemDialog, CTIMPermissionCallback callback);
    public abstract void requestPermissions(Activity activity, int requestCode, String... permissions);
    public abstract void checkAndRequestPermissions(Activity activity, int requestCode, CTIMPermissionListener listener, String... permissions);
    public abstract boolean hasSelfPermissions(Context context, String... permissions);
}
