package ctrip.business.pic.album.core;

import java.util.ArrayList;

import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

/** Stand-in for the platform album picker's result callback. */
public interface AlbumCallback {
    void imageSelected(ArrayList<ImagePickerImageInfo> imageList);

    void imageSelectedCancel();

    void imageFilterSelected(ImagePickerImageInfo originImage, ImagePickerImageInfo filterImage);

    void videoSelected(VideoInfo video);

    void videoSelectedCancel();

    void videoSelectedRecord();
}
