package com.ctrip.ct.config;

import android.content.Context;

import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.config.IMSDKOptions;
import ctrip.android.imlib.sdk.login.IMLoginInfo;
import ctrip.android.imlib.sdk.login.IMLoginService;

/** The IM service of the signed-in user: starts the IM SDK and signs the IM account in and out. */
public class IMSDKManager {
    public static String userAuth;

    public static void initIMSDK(IMSDKOptions options, IMLoginInfo loginInfo, String clientID, Context context) {
        IMSDK.init(context.getApplicationContext(), options);
        if (loginInfo != null) {
            IMSDK.getService(IMLoginService.class).login(loginInfo);
        }
    }

    /** Signs the user out of the IM service; onDone (may be null) runs after. */
    public static void unRegisterIMService(Runnable onDone) {
        userAuth = null;
        IMSDK.getService(IMLoginService.class).logout();
        if (onDone != null) {
            onDone.run();
        }
    }
}
