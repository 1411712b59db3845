package ctrip.android.imbridge.model.image;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class CTIMVideoInfo {
    public String coverUrl;
    public String videoUrl;
    public String videoPath;
    public String coverPath;
    public long duration;
    public int width;
    public int height;
}
