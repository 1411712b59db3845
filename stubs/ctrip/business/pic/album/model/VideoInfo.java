package ctrip.business.pic.album.model;

/** Stand-in for the platform album's picked video. */
public class VideoInfo {
    public String videoPath;
}
