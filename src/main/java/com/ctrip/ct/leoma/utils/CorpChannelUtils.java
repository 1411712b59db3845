/*
 * Reads the app's market channel from its own manifest meta-data through the package manager,
 * falling back to "official".
 */
package com.ctrip.ct.leoma.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ctrip.foundation.FoundationContextHolder;

/** The market channel the app was shipped through (manifest meta-data "channel", else "official"). */
public class CorpChannelUtils {

    public static String getMarketChannel() {
        Context context = FoundationContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and an absent "channel" key both end in "official", and
            // so does any failed lookup below.
            String channel = info.metaData == null ? null : info.metaData.getString("channel");
            return channel == null ? "official" : channel;
        } catch (Exception e) {
            return "official";
        }
    }
}
