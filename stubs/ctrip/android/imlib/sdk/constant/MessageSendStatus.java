package ctrip.android.imlib.sdk.constant;

/** Stand-in for the IM SDK's message send states. */
public enum MessageSendStatus {
    SENDING, SENT, ERROR
}
