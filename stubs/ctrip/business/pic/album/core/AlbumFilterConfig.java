package ctrip.business.pic.album.core;

/** Stand-in for the platform album's filter/camera settings. */
public class AlbumFilterConfig {
    public String bizType;
    public ImageTakePreConfig imageTakePreConfig;

    public void setBizType(String bizType) { this.bizType = bizType; }
    public void setImageTakePreConfig(ImageTakePreConfig config) { this.imageTakePreConfig = config; }
}
