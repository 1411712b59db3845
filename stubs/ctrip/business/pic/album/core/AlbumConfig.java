package ctrip.business.pic.album.core;

import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;

/** Stand-in for the platform album's settings: what may be picked and how many. */
public class AlbumConfig {
    public enum ViewMode { MULTI, IMG }

    public enum AlbumTheme { BLUE }

    public ViewMode viewMode = ViewMode.IMG;
    public int maxCount = 1;
    public String nextText;
    public String buChannel;
    public int videoMinSeconds;
    public int videoMaxSeconds;
    public int videoLimitSize;
    public VideoEditConfig videoEditConfig;
    public VideoRecordConfig videoRecordConfig;
    public ImageTakePreConfig imageTakePreConfig;

    public AlbumConfig showViewMode(ViewMode mode) { viewMode = mode; return this; }
    public AlbumConfig setAlbumTheme(AlbumTheme theme) { return this; }
    public AlbumConfig setMaxCount(int count) { maxCount = count; return this; }
    public AlbumConfig setNextText(String text) { nextText = text; return this; }
    public AlbumConfig setFilterConfig(AlbumFilterConfig config) { return this; }
    public AlbumConfig setBUChannel(String channel) { buChannel = channel; return this; }
    public AlbumConfig canClickSelect() { return this; }
    public AlbumConfig canEdit() { return this; }
    public AlbumConfig canEditImage() { return this; }
    public AlbumConfig hideTakePhoto(boolean hide) { return this; }
    public AlbumConfig setSelectVideoLessTime(int seconds) { videoMinSeconds = seconds; return this; }
    public AlbumConfig setSelectVideoLongTime(int seconds) { videoMaxSeconds = seconds; return this; }
    public AlbumConfig setVideoLimitSize(int size) { videoLimitSize = size; return this; }
    public AlbumConfig setVideoEditConfig(VideoEditConfig config) { videoEditConfig = config; return this; }
    public AlbumConfig setVideoRecordConfig(VideoRecordConfig config) { videoRecordConfig = config; return this; }
    public AlbumConfig setImageTakePreConfig(ImageTakePreConfig config) { imageTakePreConfig = config; return this; }
}
