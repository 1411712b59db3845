package ctrip.android.imlib.sdk.model;

/** Stand-in for the IM SDK's video message content: local files before upload, remote data after. */
public class IMVideoMessage extends IMMessageContent {
    private String path;
    private String coverPath;
    private String url;
    private String cover;
    private String fileName;
    private long size;
    private int duration;
    private int videoWidth;
    private int videoHeight;

    public IMVideoMessage(String path, String coverPath) {
        this.path = path;
        this.coverPath = coverPath;
    }

    public String getPath() { return path; }
    public String getCoverPath() { return coverPath; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; }
}
