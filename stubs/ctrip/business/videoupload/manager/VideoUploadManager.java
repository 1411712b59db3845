package ctrip.business.videoupload.manager;

import ctrip.business.videoupload.bean.VideoFileUploadStatus;

/** Stand-in for the platform video uploader's listener contract. */
public class VideoUploadManager {

    public interface IVideoUploadListener {
        <T> void onUploadStatusChange(VideoFileUploadStatus status, T data);

        void onUploadProgressChange(long uploadedSize, long totalSize, boolean complete);

        void onVideoEditorProgressChange(float progress, boolean complete);

        void onSingleBlockUploadProgressChange(int index, long uploadedSize, long totalSize, boolean complete);
    }
}
