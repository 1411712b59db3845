package ctrip.business.pic.album;

import android.app.Activity;

import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;

/**
 * Stand-in for the platform camera screen (a device, not part of this build): starting it keeps the
 * settings and the callback that the taken photo is delivered to.
 */
public class CameraStartManager {
    public static volatile AlbumFilterConfig openedConfig;
    public static volatile CameraFilterCallback openedCallback;

    public static void start(Activity activity, AlbumFilterConfig config, CameraFilterCallback callback) {
        openedConfig = config;
        openedCallback = callback;
    }
}
