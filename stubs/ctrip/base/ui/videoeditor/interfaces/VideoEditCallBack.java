package ctrip.base.ui.videoeditor.interfaces;

import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;

/** Stand-in for the platform video editor's result contract. */
public class VideoEditCallBack {
    public void onVideoEditComplete(VideoRecordOrEditInfo info) {
    }
}
