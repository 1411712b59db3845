package com.ctrip.ct.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ui.activity.HomeActivity;

/** Returns to the home screen, whose tabs show the home pages. */
public class GotoHomeManager {

    /** Shows the home screen on tab: the screens above it close (it opens when none is alive). */
    public static void gotoHome(int tab) {
        if (CorpActivityNavigator.getInstance().getHomeActivity() != null) {
            ActivityStack.Instance().popAllUntilTheOneClass(HomeActivity.class);
        } else {
            Activity current = FoundationConfig.currentActivity();
            Intent intent = new Intent(FoundationConfig.appContext, HomeActivity.class).putExtra("tab", tab)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FoundationConfig.appContext.startActivity(intent);
            if (current != null) {
                current.finish();
            }
        }
    }

    public static void returnHome() {
        gotoHome(0);
    }

    /** A home page (tab) url is not opened in a web container: home is shown instead (true). */
    public static boolean needGotoHomeIntercepted(String url) {
        if (TextUtils.isEmpty(url) || !trim(CorpEngine.getEntireUrl(url)).equals(trim(CorpEngine.homeLocation()))) {
            return false;
        }
        gotoHome(0);
        return true;
    }

    private static String trim(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        return uri.getScheme() + "://" + uri.getAuthority() + path;
    }
}
