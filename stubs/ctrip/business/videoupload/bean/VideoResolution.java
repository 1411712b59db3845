package ctrip.business.videoupload.bean;

/** Stand-in for the platform video uploader's target resolutions. */
public enum VideoResolution {
    RESOLUTION_720P
}
