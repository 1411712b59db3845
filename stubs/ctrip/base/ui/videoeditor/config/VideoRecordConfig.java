package ctrip.base.ui.videoeditor.config;

/** Stand-in for the platform video recorder's settings. */
public class VideoRecordConfig {
    public String biztype;
    public boolean countDown;
    public int maxSeconds;
    public int minSeconds;

    public void setBiztype(String biztype) { this.biztype = biztype; }
    public void setCountDown(boolean countDown) { this.countDown = countDown; }
    public void setVideoTimeMaxLenth(int seconds) { this.maxSeconds = seconds; }
    public void setVideoTimeMinLenth(int seconds) { this.minSeconds = seconds; }
}
