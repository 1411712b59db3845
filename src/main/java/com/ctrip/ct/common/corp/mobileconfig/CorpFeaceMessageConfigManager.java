package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** The tips shown for face-check result codes: remote config "CorpFaceMessageConfig", {code: tip}. */
public class CorpFeaceMessageConfigManager {

    /** The tip for returnCode, or "" when there is none. */
    public static String observeContent(String returnCode) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpFaceMessageConfig");
        JSONObject json = model == null ? null : model.configJSON();
        return json == null || returnCode == null ? "" : json.optString(returnCode);
    }
}
