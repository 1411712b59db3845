package ctrip.business.videoupload.bean;

/** Stand-in for the platform video uploader's error texts. */
public enum VideoFileUploadErrorMessage {
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST("the video is already uploading"),
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_FILE_NOT_EXIST("the video file does not exist"),
    VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NO_AUTH("no upload token");

    public final String errorDetail;

    VideoFileUploadErrorMessage(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
