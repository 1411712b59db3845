package ctrip.business.pic.album;

import android.app.Activity;

import java.util.ArrayList;

import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

/**
 * Stand-in for the platform album screen (a device gallery UI, not part of this build): starting it
 * keeps the settings and the result callback as the open album; the user's pick is delivered to
 * that callback.
 */
public class AlbumCore {
    private static volatile AlbumCore opened;
    public final AlbumConfig config;
    public AlbumSelectedCallback callback;

    private AlbumCore(AlbumConfig config) {
        this.config = config;
    }

    public static AlbumCore create(AlbumConfig config) {
        return new AlbumCore(config);
    }

    public void start(Activity activity, AlbumSelectedCallback callback) {
        this.callback = callback;
        opened = this;
    }

    /** Opens the album for a caller of the callback interface. */
    public void start(Activity activity, final AlbumCallback albumCallback) {
        start(activity, new AlbumSelectedCallback() {
            @Override
            public void imageFilterSelected(ImagePickerImageInfo origin, ImagePickerImageInfo filtered) {
                albumCallback.imageFilterSelected(origin, filtered);
            }

            @Override
            public void imageSelectedCancel() {
                albumCallback.imageSelectedCancel();
            }

            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> images) {
                albumCallback.imageSelected(images);
            }

            @Override
            public void videoSelectedCancel() {
                albumCallback.videoSelectedCancel();
            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {
                albumCallback.videoSelected(videoInfo);
            }

            @Override
            public void videoSelectedRecord() {
                albumCallback.videoSelectedRecord();
            }
        });
    }

    /** The album that is open now, or null. */
    public static AlbumCore opened() {
        return opened;
    }
}
