package ctrip.business.videoupload.manager;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoUploadTaskInfo;
import ctrip.business.videoupload.bean.VideoUploadTaskParam;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;

/**
 * Stand-in for the platform's video upload service. There is no upload server or transcoder here:
 * the video is stored in the app's upload folder like an image and its stored place (file:// URL),
 * size, name and metadata are reported as uploaded, on the main thread. A missing file, a task
 * that needs a token without one, or a path already uploading is reported as failed.
 */
public class VideoUploadTaskManager {
    private static final VideoUploadTaskManager INSTANCE = new VideoUploadTaskManager();
    private final Set<String> uploading = ConcurrentHashMap.newKeySet();

    public static VideoUploadTaskManager getInstance() {
        return INSTANCE;
    }

    public void addVideoUploadTask(final String channel, String bizType, final String videoPath, final VideoUploadTaskParam param,
                                   final VideoUploadManager.IVideoUploadListener listener) {
        if (param != null && param.withAuthCheck && (param.auth == null || param.auth.isEmpty())) {
            fail(listener, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NO_AUTH);
            return;
        }
        if (!uploading.add(videoPath)) {
            fail(listener, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST);
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CtripFileUploader.UploadResultInfo stored = CtripFileUploader.store(videoPath, channel);
                uploading.remove(videoPath);
                if (!stored.uploadResult) {
                    fail(listener, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_FILE_NOT_EXIST);
                    return;
                }
                VideoUploadCompleteResponse response = new VideoUploadCompleteResponse();
                response.url = stored.remoteFilePath;
                response.file_name = stored.remoteFileName;
                response.size = new File(videoPath).length();
                response.video = metadata(videoPath);
                final VideoUploadTaskInfo info = new VideoUploadTaskInfo(response, null);
                final long size = response.size;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadProgressChange(size, size, true);
                        listener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS, info);
                    }
                });
            }
        });
    }

    private static VideoUploadCompleteResponse.Video metadata(String path) {
        VideoUploadCompleteResponse.Video video = new VideoUploadCompleteResponse.Video();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            video.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            video.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            video.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException ignored) {
            // not a readable video: its metadata stays unknown (0)
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return video;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void fail(final VideoUploadManager.IVideoUploadListener listener, final VideoFileUploadErrorMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        new VideoUploadTaskInfo(null, message.errorDetail));
            }
        });
    }
}
