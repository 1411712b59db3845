package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

/** The app's feature switches (remote config "CorpSwitchConfig"), as received. */
public class CorpSwitchConfigManager {
    public static boolean enableCloseWebInterface;
    public static JSONObject config;
}
