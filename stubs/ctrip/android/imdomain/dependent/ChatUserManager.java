package ctrip.android.imdomain.dependent;

import ctrip.android.imlib.sdk.IMSDK;
import ctrip.android.imlib.sdk.login.IMLoginService;

/** Stand-in for the IM UI library's login facts: the IM account that the SDK is signed in with. */
public class ChatUserManager {

    public static boolean isLogin() {
        return IMSDK.getService(IMLoginService.class).currentLoginInfo() != null;
    }

    public static String getLoginUid() {
        return IMSDK.getService(IMLoginService.class).currentAccount();
    }
}
