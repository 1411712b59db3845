package ctrip.business.pic.album.model;

/** Stand-in for the platform album's picked image. */
public class ImagePickerImageInfo {
    public String imagePath;
    public String thumbnailPath;
    public String originImagePath;
    public boolean isFromCamera;
    /** The user kept the original (no compressed copy). */
    public boolean selectOriginImage;
}
