package ctrip.android.imlib.sdk.config;

/** Stand-in for the IM SDK's global settings: the chat app id that requests carry. */
public class IMSDKConfig {
    private static volatile String chatAppID;

    public static void setChatAppID(String appID) {
        chatAppID = appID;
    }

    public static String getChatAppID() {
        return chatAppID;
    }
}
