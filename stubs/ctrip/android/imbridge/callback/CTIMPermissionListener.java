package ctrip.android.imbridge.callback;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMPermissionListener {
    void onPermissionsGranted(int requestCode, int[] grantResults, String[] permissions);
    void onPermissionsDenied(int requestCode, int[] grantResults, String[] permissions);
    void onPermissionsError(int requestCode, int[] grantResults, String msg, String[] permissions);
}
