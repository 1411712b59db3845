package ctrip.base.ui.videoplayer.preload.download;

/** Stand-in for a video pre-download request. */
public class CTVideoCacheDownloadConfig {
    public final String url;

    public CTVideoCacheDownloadConfig(String url) {
        this.url = url;
    }
}
