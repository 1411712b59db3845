package ctrip.business.pic.album.model;

/** Stand-in for the platform camera's photo. */
public class TakePhotoResultInfo {
    private final String cameraImagePath;

    public TakePhotoResultInfo(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public String getCameraImagePath() {
        return cameraImagePath;
    }
}
