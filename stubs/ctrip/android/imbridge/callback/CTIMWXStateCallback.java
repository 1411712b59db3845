package ctrip.android.imbridge.callback;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMWXStateCallback {
}
