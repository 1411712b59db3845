package ctrip.business.pic.album.core;

/** Stand-in for the platform album's photo preview settings. */
public class ImageTakePreConfig {
    public String finishText;

    public void setFinishText(String finishText) { this.finishText = finishText; }
}
