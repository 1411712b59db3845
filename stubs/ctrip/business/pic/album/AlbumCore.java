package ctrip.business.pic.album;

import android.app.Activity;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;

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

    /** The album that is open now, or null. */
    public static AlbumCore opened() {
        return opened;
    }
}
