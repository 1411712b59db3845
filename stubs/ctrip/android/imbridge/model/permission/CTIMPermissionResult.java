package ctrip.android.imbridge.model.permission;

/** Stand-in for the IM bridge's per-permission result; grantResult uses Android's codes (0 = granted). */
public class CTIMPermissionResult {
    public final int grantResult;
    public final boolean foreverDenied;

    public CTIMPermissionResult(int grantResult, boolean foreverDenied) {
        this.grantResult = grantResult;
        this.foreverDenied = foreverDenied;
    }
}
