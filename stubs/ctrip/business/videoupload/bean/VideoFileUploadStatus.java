package ctrip.business.videoupload.bean;

/** Stand-in for the platform video uploader's outcomes. */
public enum VideoFileUploadStatus {
    VIDEO_FILE_UPLOAD_STATUS_SUCCESS, VIDEO_FILE_UPLOAD_STATUS_FAILED, VIDEO_FILE_UPLOAD_STATUS_CANCEL
}
