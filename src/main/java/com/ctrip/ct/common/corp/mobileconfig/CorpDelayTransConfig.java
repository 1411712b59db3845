package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONArray;
import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Pages that open with a delayed jump (the container waits for the preloaded page): remote config
 * "CorpDelayTransConfig", {"urls": [parts of the page urls]}.
 */
public class CorpDelayTransConfig {

    public static boolean allowDelayJump(String url) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpDelayTransConfig");
        JSONObject json = model == null ? null : model.configJSON();
        JSONArray urls = json == null ? null : json.optJSONArray("urls");
        for (int i = 0; url != null && urls != null && i < urls.length(); i++) {
            if (!urls.optString(i).isEmpty() && url.contains(urls.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
