package com.ctrip.ct.config;

/** The IM service of the signed-in user. */
public class IMSDKManager {
    public static String userAuth;

    /** Signs the user out of the IM service; onDone (may be null) runs after. */
    public static void unRegisterIMService(Runnable onDone) {
        userAuth = null;
        if (onDone != null) {
            onDone.run();
        }
    }
}
