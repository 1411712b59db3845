package ctrip.android.imbridge.model.image;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class CTIMImageInfo {
    public String largeImgPath;
    public String thumbImgPath;
    public String originImgPath;
    public String largeImgUrl;
    public String thumbImgUrl;
    public boolean isFromCamera;
    public CTIMVideoInfo videoInfo;
}
