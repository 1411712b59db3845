package ctrip.base.ui.videoeditor.interfaces;

import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;

/** Stand-in for the platform video recorder's result contract. */
public class VideoRecordCallBack {
    public void onVideoRecordComplete(VideoRecordOrEditInfo info) {
    }
}
