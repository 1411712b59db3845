package ctrip.base.ui.videoplayer.player.util;

import org.json.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/** Stand-in for the video player's switches, read from the mobile config category "CTVideoPlayerConfig". */
public class CTVideoPlayerMCDConfig {
    public static boolean updateTextureViewOnResume() {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTVideoPlayerConfig");
        JSONObject json = model == null ? null : model.configJSON();
        return json != null && json.optBoolean("updateTextureViewOnResume");
    }
}
