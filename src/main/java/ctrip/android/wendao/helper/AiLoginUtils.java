package ctrip.android.wendao.helper;

import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.model.handler.InitFrameHelper;

import ctrip.android.common.LoginConfig;

/** Login state and the login page for the AI search entry. */
public class AiLoginUtils {

    public static boolean isUserLogin() {
        return LoginConfig.isLogined();
    }

    /** Opens the web login page at once. */
    public static void jumpToLogin() {
        InitFrameHelper.gotoLogin(CorpEngine.getEntireUrl("login"), null, 0);
    }
}
