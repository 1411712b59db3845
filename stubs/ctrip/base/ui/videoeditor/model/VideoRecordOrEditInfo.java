package ctrip.base.ui.videoeditor.model;

/** Stand-in for the platform video recorder/editor's result. */
public class VideoRecordOrEditInfo {
    private final String videoPath;
    private final String videoCoverPath;

    public VideoRecordOrEditInfo(String videoPath, String videoCoverPath) {
        this.videoPath = videoPath;
        this.videoCoverPath = videoCoverPath;
    }

    public String getVideoPath() { return videoPath; }
    public String getVideoCoverPath() { return videoCoverPath; }
}
