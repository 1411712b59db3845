package ctrip.business.videoupload.bean;

import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;

/** Stand-in for the platform video uploader's task report. */
public class VideoUploadTaskInfo {
    private final VideoUploadCompleteResponse completeInfo;
    private final String errorMessage;

    public VideoUploadTaskInfo(VideoUploadCompleteResponse completeInfo, String errorMessage) {
        this.completeInfo = completeInfo;
        this.errorMessage = errorMessage;
    }

    public VideoUploadCompleteResponse getVideoUploadCompleteInfo() {
        return completeInfo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
