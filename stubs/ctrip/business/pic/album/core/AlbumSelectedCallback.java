package ctrip.business.pic.album.core;

import java.util.ArrayList;

import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

/** Stand-in for the platform album's result contract: what the user picked there. */
public abstract class AlbumSelectedCallback {
    public abstract void imageFilterSelected(ImagePickerImageInfo origin, ImagePickerImageInfo filtered);

    public abstract void imageSelectedCancel();

    public abstract void imageSelected(ArrayList<ImagePickerImageInfo> images);

    public void videoRecordOrEditSelected(VideoRecordOrEditInfo info) {
    }

    public abstract void videoSelectedCancel();

    public abstract void videoSelected(VideoInfo videoInfo);

    public abstract void videoSelectedRecord();
}
