package ctrip.android.imlib.sdk.constant;

/** Stand-in for the IM SDK's system message kinds (group membership changes). */
public enum MessageType {
    MUC_INVITE, MUC_QUIT, MUC_KICK, OTHER
}
