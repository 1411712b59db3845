package ctrip.android.imbridge.model;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public enum ErrorCode {
    SUCCESS, FAILED
}
