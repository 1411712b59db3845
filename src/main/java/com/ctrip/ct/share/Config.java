/*
 * Reads the WeChat app key from the app's own manifest meta-data, answering "" rather than null so
 * callers always get a string.
 */
package com.ctrip.ct.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ctrip.foundation.FoundationContextHolder;

/** Share settings: the WeChat app key (manifest meta-data "WECHAT_APP_KEY", "" when none). */
public class Config {

    public static String getWeChatKey() {
        Context context = FoundationContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key or a failed lookup all give "".
            String key = info.metaData == null ? null : info.metaData.getString("WECHAT_APP_KEY");
            return key == null ? "" : key;
        } catch (Exception e) {
            return "";
        }
    }
}
