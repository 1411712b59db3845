package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** The app's common switches (remote config "CorpCommonConfig"), as received. */
public class CorpCommonConfigManager {
    /** Whether a recreated screen reuses the web page it still holds. */
    public static boolean enableRecreatedWebView;

    static {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpCommonConfig");
        JSONObject json = model == null ? null : model.configJSON();
        enableRecreatedWebView = json != null && json.optBoolean("enableRecreatedWebView");
    }
}
