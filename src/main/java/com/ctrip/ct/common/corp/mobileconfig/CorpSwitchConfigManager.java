/*
 * Reads the "CorpSwitchConfig" remote config once, when the class loads, and exposes the raw JSON
 * along with one switch parsed from it.
 */
package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** The app's feature switches (remote config "CorpSwitchConfig"), as received. */
public class CorpSwitchConfigManager {
    /**
     * False when the config or the key is missing, since optBoolean then defaults to false.
     */
    public static boolean enableCloseWebInterface;
    /**
     * Null when no config model exists; the static block reads it only at class load.
     */
    public static JSONObject config;

    static {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpSwitchConfig");
        config = model == null ? null : model.configJSON();
        enableCloseWebInterface = config != null && config.optBoolean("enableCloseWebInterface");
    }
}
