package ctrip.base.ui.videoeditor;

import android.app.Activity;

import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;

/**
 * Stand-in for the platform video recorder and editor screens (camera and codec, not part of this
 * build): starting one keeps its settings and the callback that its result is delivered to.
 */
public class CTVideoEditStartManager {
    public static volatile VideoRecordConfig recordConfig;
    public static volatile VideoRecordCallBack recordCallBack;
    public static volatile VideoEditConfig editConfig;
    public static volatile VideoEditCallBack editCallBack;

    public static void startVideoRecord(Activity activity, VideoRecordConfig config, VideoRecordCallBack callBack) {
        recordConfig = config;
        recordCallBack = callBack;
    }

    public static void startVideoEdit(Activity activity, VideoEditConfig config, VideoEditCallBack callBack) {
        editConfig = config;
        editCallBack = callBack;
    }
}
