package ctrip.android.imlib.sdk.constant;

/** Stand-in for the IM SDK's conversation kinds. */
public enum ConversationType {
    CHAT, GROUP_CHAT
}
