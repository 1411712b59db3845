/*
 * Reads the "WebRequestPathConfig" remote config once, when the class loads, into a single switch.
 */
package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Switches of the web-request path report (remote config "WebRequestPathConfig"), as received. */
public class WebRequestPathConfigManager {

    /**
     * True only when the config exists and its enableSameDomainReport is true; a missing config or
     * key leaves it false.
     */
    public static boolean enableSameDomainReport;

    static {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("WebRequestPathConfig");
        JSONObject json = model == null ? null : model.configJSON();
        enableSameDomainReport = json != null && json.optBoolean("enableSameDomainReport");
    }
}
