package com.ctrip.ct.common.corp.mobileconfig;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Feedback switches and addresses from the mobile config "CorpFeedBackConfig". */
public class CorpFeedBackModelConfig {

    /** TRUE opens the new-style screenshot prompt; null counts as off. */
    public static Boolean supportNewStyle;
    /** The H5 feedback page that the first-style prompt opens. */
    public static String h5_feedback_url;
    /** TRUE accepts only screenshots taken in the last 10 seconds. */
    public static Boolean enableReturnRollBackImageTime;
    /** The feedback service that takes a submitted form. */
    public static String feedback_submit_url = "https://m.travel.example/restapi/feedback/submit";
    /** The image service that takes a form's images. */
    public static String image_upload_url = "https://m.travel.example/restapi/feedback/uploadImage";

    static {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CorpFeedBackConfig");
        JSONObject json = model == null ? null : model.configJSON();
        if (json != null) {
            supportNewStyle = json.has("supportNewStyle") ? json.optBoolean("supportNewStyle") : null;
            h5_feedback_url = json.optString("h5_feedback_url", null);
            enableReturnRollBackImageTime = json.has("enableReturnRollBackImageTime") ? json.optBoolean("enableReturnRollBackImageTime") : null;
        }
    }
}
