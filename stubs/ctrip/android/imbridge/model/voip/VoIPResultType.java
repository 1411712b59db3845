package ctrip.android.imbridge.model.voip;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public enum VoIPResultType {
    UNKNOWN, SUCCESS, RECEIVER_BUSY, RECEIVER_LOGOUT, RECEIVER_NO_ECHO, RECEIVER_REJECT, FINISH, CANCEL, INTERRUPT_BY_OTHER_APP, INTERRUPT
}
