/*
 * Uploads chat media and turns each outcome into a message send result, through one lazily created
 * shared instance. Images go straight to CtripFileUploader, and per-file results are converted
 * into UploadResult objects for a CTIMFileUploadCallback. A video message is first queued together
 * with its send callback, keyed by local id. The video then passes through a token step (only
 * outside the main app), a VideoUploadTaskManager task, and a cover image upload. Every path ends
 * in onVideoUploadResult, which finds the queued messages by video path, fills in the server data,
 * and either sends each one or marks it failed. The queue and the callback map are unsynchronized
 * instance state shared by all of these steps.
 */
package ctrip.android.chat.helper.fileuploader;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.CTIMHelperHolder;
import ctrip.android.imbridge.callback.CTIMFileUploadCallback;
import ctrip.android.imbridge.model.file.UploadResult;
import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.callback.IMResultCallBack.ErrorCode;
import ctrip.android.imlib.sdk.callback.IMSendMessageCallBack;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.implus.ai.FakeDataUtil;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI.RobotMessageRequest;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.model.IMVideoMessage;
import ctrip.android.imlib.sdk.msg.IMSendMessageManager;
import ctrip.android.imlib.sdk.msg.MediaMessageManager;
import ctrip.android.imlib.sdk.msg.MediaMessageManager.MediaModel;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.imlib.sdk.utils.IMLibUtil;
import ctrip.android.imlib.sdk.utils.LogUtils;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.pic.picupload.CtripFileUploader.ExtraConfig;
import ctrip.business.pic.picupload.CtripFileUploader.ImageUploadOption;
import ctrip.business.pic.picupload.CtripFileUploader.UploadFileListCallBack;
import ctrip.business.pic.picupload.CtripFileUploader.UploadResultInfo;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.business.videoupload.bean.VideoUploadTaskInfo;
import ctrip.business.videoupload.bean.VideoUploadTaskParam;
import ctrip.business.videoupload.bean.VideoUploadTaskParam.Builder;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse.Video;
import ctrip.business.videoupload.manager.VideoUploadManager.IVideoUploadListener;
import ctrip.business.videoupload.manager.VideoUploadTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each method first calls PatchProxy.proxy with its own numeric id and its boxed arguments; when
 * the returned result says isSupported, the rest of the body is skipped, and the proxy's result is
 * returned if the method has one. AppMethodBeat.i and AppMethodBeat.o bracket the remaining body
 * with a matching id, so every early return in this class calls o first.
 */
public class ChatFileUploader {
    private static final String TAG = "ChatFileUploader";
    /**
     * Read by every PatchProxy.proxy call in this class; while it is null those calls are expected
     * to report the body as not supported, so the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built at most once inside getInstance, under the class lock.
     */
    private static ChatFileUploader inst;
    /**
     * Send callbacks keyed by message local id. The map is created on the first putCallback and
     * set back to null only by removeCallback(true, ...). A second callback for the same id
     * replaces the first.
     */
    private Map<String, IMSendMessageCallBack> callbacks;
    /**
     * Video messages waiting for an upload outcome, in arrival order. putMessage creates the list
     * and appends to it, onVideoUploadResult removes the entries whose video path matches, and
     * clearMessage drops the whole list.
     */
    private List<IMMessage> uploadMessages;
    /**
     * Passed as both the first and the second argument of addVideoUploadTask, and also as the
     * channel when a video token is requested.
     */
    private String videoChannel = "im";
    /**
     * Channel set on every ImageUploadOption built by uploadImageAfterToken.
     */
    private String imgChannel = "im_customer";

    /**
     * Returns the single shared instance. It is created on the first call and reused by every
     * later call.
     */
    public static ChatFileUploader getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19518, new Class[0]);
        if (proxyResult.isSupported) {
            return (ChatFileUploader) proxyResult.result;
        }
        AppMethodBeat.i(131);
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // an instance.
        if (inst == null) {
            synchronized (ChatFileUploader.class) {
                try {
                    if (inst == null) {
                        inst = new ChatFileUploader();
                    }
                } catch (Throwable e) {
                    // Closes the trace bracket before rethrowing, so a failed construction does
                    // not leave an unmatched AppMethodBeat.i(131).
                    AppMethodBeat.o(131);
                    throw e;
                }
            }
        }
        ChatFileUploader chatFileUploader = inst;
        AppMethodBeat.o(131);
        return chatFileUploader;
    }

    /**
     * Static entry point that the anonymous upload callbacks use to reach the private
     * convertResult. A null info therefore still yields null.
     */
    public static UploadResult convertUploadResult(ChatFileUploader uploader, UploadResultInfo uploadResultInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uploader, uploadResultInfo}, null, changeQuickRedirect, true, 19532, new Class[]{ChatFileUploader.class, UploadResultInfo.class});
        if (proxyResult.isSupported) {
            return (UploadResult) proxyResult.result;
        }
        return uploader.convertResult(uploadResultInfo);
    }

    /**
     * Static entry point for the private onVideoUploadResult, used by the listeners and callbacks
     * below. All arguments are forwarded in the same order.
     */
    public static void notifyVideoUploadResult(ChatFileUploader uploader, boolean videoUploaded, boolean coverUploaded, String videoPath, String coverPath, boolean aborted, VideoUploadTaskInfo videoUploadTaskInfo, String coverUrl, MediaModel mediaModel, RobotMessageRequest robotMessageRequest) {
        // Booleans are boxed as Byte values of 1 or 0 for the proxy argument array, paired with
        // Boolean.TYPE in the matching class array.
        if (!PatchProxy.proxy(new Object[]{uploader, new Byte(videoUploaded ? (byte) 1 : 0), new Byte(coverUploaded ? (byte) 1 : 0), videoPath, coverPath, new Byte(aborted ? (byte) 1 : 0), videoUploadTaskInfo, coverUrl, mediaModel, robotMessageRequest}, null, changeQuickRedirect, true, 19534, new Class[]{ChatFileUploader.class, Boolean.TYPE, Boolean.TYPE, String.class, String.class, Boolean.TYPE, VideoUploadTaskInfo.class, String.class, MediaModel.class, RobotMessageRequest.class}).isSupported) {
            uploader.onVideoUploadResult(videoUploaded, coverUploaded, videoPath, coverPath, aborted, videoUploadTaskInfo, coverUrl, mediaModel, robotMessageRequest);
        }
    }

    /**
     * Final step for a video upload. aborted=true does nothing. (true,false) means the video is
     * stored but the cover is not, so the cover upload is started. Any other pair settles every
     * queued message whose video path equals videoPath: (true,true) stores the message in the
     * database and sends it, and (false,false) or (false,true) marks it ERROR. Example: the cover
     * callback calls (true,true,...,coverUrl), so each matching message gets the server URL, the
     * size, the file name and the cover, and then goes to sendVideo.
     */
    private void onVideoUploadResult(boolean videoUploaded, boolean coverUploaded, String videoPath, String coverPath, boolean aborted, VideoUploadTaskInfo videoUploadTaskInfo, String coverUrl, MediaModel mediaModel, RobotMessageRequest robotMessageRequest) {
        if (!PatchProxy.proxy(new Object[]{new Byte(videoUploaded ? (byte) 1 : 0), new Byte(coverUploaded ? (byte) 1 : 0), videoPath, coverPath, new Byte(aborted ? (byte) 1 : 0), videoUploadTaskInfo, coverUrl, mediaModel, robotMessageRequest}, this, changeQuickRedirect, false, 19525, new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, String.class, Boolean.TYPE, VideoUploadTaskInfo.class, String.class, MediaModel.class, RobotMessageRequest.class}).isSupported) {
            AppMethodBeat.i(212);
            if (!aborted) {
                // Negation of "video uploaded and cover not yet": this branch settles the queue,
                // and the else branch uploads the cover.
                if (!videoUploaded || coverUploaded) {
                    // Nothing is queued, so there is no message to update or callback to call.
                    if (Utils.emptyList(this.uploadMessages)) {
                        AppMethodBeat.o(212);
                        return;
                    }
                    // An explicit Iterator is used so that matching entries can be removed during
                    // the walk through queued.remove() without a ConcurrentModificationException.
                    // Every message with the same path is settled, not only the first.
                    for (Iterator<IMMessage> queued = this.uploadMessages.iterator(); queued.hasNext(); ) {
                        IMMessage queuedMessage = queued.next();
                        if (queuedMessage != null) {
                            // The cast holds because uploadVideo queues a message only after
                            // checking that its content is an IMVideoMessage. Only messages for
                            // this video path are touched; messages for other uploads stay queued.
                            if (TextUtils.equals(videoPath, ((IMVideoMessage) queuedMessage.getContent()).getPath())) {
                                IMVideoMessage videoMessage = (IMVideoMessage) queuedMessage.getContent();
                                // Task info is null when the video was already a URL or the token
                                // request failed. In that case the message keeps its existing url,
                                // size and dimensions.
                                if (videoUploaded && videoUploadTaskInfo != null) {
                                    // Server metadata is copied only when the complete response
                                    // carries a non-empty url and a video block. Otherwise the
                                    // message keeps its local values even though the video counts
                                    // as uploaded.
                                    VideoUploadCompleteResponse videoUploadCompleteInfo = videoUploadTaskInfo.getVideoUploadCompleteInfo();
                                    if (videoUploadCompleteInfo != null) {
                                        String url = videoUploadCompleteInfo.url;
                                        Video video = videoUploadCompleteInfo.video;
                                        if (!TextUtils.isEmpty(url) && video != null) {
                                            // The float duration is cut toward zero, so 12.9
                                            // becomes 12, and a zero or negative duration leaves
                                            // the old value.
                                            float duration = video.duration;
                                            if (duration > 0.0f) {
                                                videoMessage.setDuration((int) duration);
                                            }
                                            // Width and height are written only as a pair and only
                                            // when both are positive, so 1280 with 0 leaves both
                                            // unchanged.
                                            int width = video.width;
                                            if (width > 0) {
                                                int height = video.height;
                                                if (height > 0) {
                                                    videoMessage.setVideoWidth(width);
                                                    videoMessage.setVideoHeight(height);
                                                }
                                            }
                                            videoMessage.setUrl(url);
                                            videoMessage.setSize(videoUploadCompleteInfo.size);
                                            videoMessage.setFileName(videoUploadCompleteInfo.file_name);
                                        }
                                    }
                                }
                                // When uploadCover was given an empty coverPath, coverUrl is the
                                // empty string, and it is written here as the cover.
                                if (coverUploaded) {
                                    videoMessage.setCover(coverUrl);
                                }
                                queuedMessage.setContent(videoMessage);
                                // The callback is read before removeCallback drops it from the
                                // map, because after removal getCallback would return null.
                                IMSendMessageCallBack callback = getCallback(queuedMessage.getLocalId());
                                // The outcome is final: the message and its callback leave the
                                // queue, so a later upload of the same path does not reach them.
                                queued.remove();
                                removeCallback(false, queuedMessage.getLocalId());
                                // (false,true) also falls into this failure branch; only
                                // (true,true) reaches the send branch.
                                if (!videoUploaded || !coverUploaded) {
                                    MessageSendStatus messageSendStatus = MessageSendStatus.ERROR;
                                    queuedMessage.setSendStatus(messageSendStatus);
                                    // The send manager hears of the failure, and then the caller's
                                    // callback, when one was registered, hears of it with status
                                    // ERROR.
                                    IMSendMessageManager.instance().doSendMessageFailed(queuedMessage);
                                    if (callback != null) {
                                        callback.onSent(queuedMessage, messageSendStatus, null);
                                    }
                                } else {
                                    // The message is stored before sendVideo is called, and the
                                    // original send callback is handed on so that the caller gets
                                    // the final send status from MediaMessageManager.
                                    CTChatMessageDbStore.instance().insertMessage(queuedMessage);
                                    MediaMessageManager.instance(mediaModel).sendVideo(queuedMessage, robotMessageRequest, callback);
                                }
                            }
                        }
                    }
                } else {
                    // The video is uploaded but its cover is not yet.
                    uploadCover(videoPath, coverPath, videoUploadTaskInfo, mediaModel, robotMessageRequest);
                }
            }
            AppMethodBeat.o(212);
        }
    }

    /**
     * Chooses the upload scene string for a chat scene. The match ignores case, and null or any
     * other value gets the last string. For example "c2b" matches the C2B branch.
     */
    private String getSceneNo(String chatScene) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatScene}, this, changeQuickRedirect, false, 19522, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        AppMethodBeat.i(167);
        String sceneNo = "C2C".equalsIgnoreCase(chatScene) ? "PXrwq9OzhD8TrsSUq4g4" : "C2B".equalsIgnoreCase(chatScene) ? "gZo7WQMvOp83mA1fEsoh" : "C2O".equalsIgnoreCase(chatScene) ? "DyjBGUhUdnnQcE1VDxgK" : "YyYk1WKk25FF4MksBUiE";
        AppMethodBeat.o(167);
        return sceneNo;
    }

    /**
     * Uploads a list of image files one after another and adapts the results for the chat
     * callback. process receives each converted result as CtripFileUploader reports it, and
     * complete receives the converted list.
     */
    private void uploadImageAfterToken(List<String> filePaths, String chatScene, String token, CTIMFileUploadCallback callback) {
        if (!PatchProxy.proxy(new Object[]{filePaths, chatScene, token, callback}, this, changeQuickRedirect, false, 19520, new Class[]{List.class, String.class, String.class, CTIMFileUploadCallback.class}).isSupported) {
            AppMethodBeat.i(150);
            ArrayList<ImageUploadOption> optionList = new ArrayList<>();
            // One option per path, so the list passed to the uploader has the same length and
            // order as filePaths.
            for (String filePath : filePaths) {
                ImageUploadOption imageUploadOption = new ImageUploadOption();
                imageUploadOption.channel = this.imgChannel;
                // Option size limit of 1048576, which is 1024 * 1024.
                imageUploadOption.maxSize = 1048576;
                imageUploadOption.isPublic = true;
                imageUploadOption.needExif = false;
                imageUploadOption.filePath = filePath;
                imageUploadOption.isAuthorization = true;
                imageUploadOption.scene = getSceneNo(chatScene);
                APPUtil.isMainAPP();
                optionList.add(imageUploadOption);
            }
            ExtraConfig extraConfig = new ExtraConfig();
            // Concurrency is turned off in the ExtraConfig passed with the whole list.
            extraConfig.isConcurrent = false;
            new CtripFileUploader().uploadImageFileList(optionList, extraConfig, new UploadFileListCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A null or empty list from the uploader reaches the chat callback as null, not as
                // an empty list.
                public void complete(ArrayList<UploadResultInfo> resultInfoList) {
                    if (!PatchProxy.proxy(new Object[]{resultInfoList}, this, changeQuickRedirect, false, 19537, new Class[]{ArrayList.class}).isSupported) {
                        AppMethodBeat.i(125);
                        List<UploadResult> resultList = null;
                        if (!Utils.emptyList(resultInfoList)) {
                            resultList = new ArrayList<>();
                            for (UploadResultInfo uploadResultInfo : resultInfoList) {
                                UploadResult uploadResult = ChatFileUploader.convertUploadResult(ChatFileUploader.this, uploadResultInfo);
                                // Null infos convert to null and are dropped, so the list given to
                                // the callback can be shorter than the list of input paths.
                                if (uploadResult != null) {
                                    resultList.add(uploadResult);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.complete(resultList);
                        }
                        AppMethodBeat.o(125);
                    }
                }

                // The converted value may be null when the uploader passes a null info; it is
                // forwarded as it is.
                public void process(UploadResultInfo uploadResultInfo) {
                    if (!PatchProxy.proxy(new Object[]{uploadResultInfo}, this, changeQuickRedirect, false, 19536, new Class[]{UploadResultInfo.class}).isSupported) {
                        AppMethodBeat.i(113);
                        if (callback != null) {
                            callback.process(ChatFileUploader.convertUploadResult(ChatFileUploader.this, uploadResultInfo));
                        }
                        AppMethodBeat.o(113);
                    }
                }
            });
            AppMethodBeat.o(150);
        }
    }

    /**
     * Static entry point that the token callback uses to start the video upload on the private
     * uploadVideoAfterToken.
     */
    public static void uploadVideoWithToken(ChatFileUploader uploader, String videoPath, String coverPath, String token, MediaModel mediaModel, RobotMessageRequest robotMessageRequest) {
        if (!PatchProxy.proxy(new Object[]{uploader, videoPath, coverPath, token, mediaModel, robotMessageRequest}, null, changeQuickRedirect, true, 19535, new Class[]{ChatFileUploader.class, String.class, String.class, String.class, MediaModel.class, RobotMessageRequest.class}).isSupported) {
            uploader.uploadVideoAfterToken(videoPath, coverPath, token, mediaModel, robotMessageRequest);
        }
    }

    /**
     * Starts the video upload task. Its listener sends success on to the cover upload and sends
     * failure or cancel to onVideoUploadResult. token is null when the caller runs in the main
     * app.
     */
    private void uploadVideoAfterToken(String videoPath, String coverPath, String token, MediaModel mediaModel, RobotMessageRequest robotMessageRequest) {
        if (!PatchProxy.proxy(new Object[]{videoPath, coverPath, token, mediaModel, robotMessageRequest}, this, changeQuickRedirect, false, 19524, new Class[]{String.class, String.class, String.class, MediaModel.class, RobotMessageRequest.class}).isSupported) {
            AppMethodBeat.i(191);
            IVideoUploadListener uploadListener = new IVideoUploadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Only the status-change event moves the flow forward; the three progress
                // callbacks below only log.
                public <T> void onUploadStatusChange(VideoFileUploadStatus videoFileUploadStatus, T data) {
                    if (!PatchProxy.proxy(new Object[]{videoFileUploadStatus, data}, this, changeQuickRedirect, false, 19544, new Class[]{VideoFileUploadStatus.class, Object.class}).isSupported) {
                        AppMethodBeat.i(145);
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadVideo: onUploadStatusChange, videoFileUploadStatus = ");
                        sb.append(videoFileUploadStatus);
                        LogUtils.d(ChatFileUploader.TAG, sb.toString());
                        // A status without a VideoUploadTaskInfo payload is logged and ignored,
                        // and the queued messages stay pending.
                        if (videoFileUploadStatus != null && (data instanceof VideoUploadTaskInfo)) {
                            VideoUploadTaskInfo videoUploadTaskInfo = (VideoUploadTaskInfo) data;
                            switch (videoFileUploadStatus) {
                                // Video stored: the cover upload runs next, with the task info
                                // carried along so that onVideoUploadResult can copy the server
                                // metadata later.
                                case VIDEO_FILE_UPLOAD_STATUS_SUCCESS:
                                    ChatFileUploader.this.uploadCover(videoPath, coverPath, videoUploadTaskInfo, mediaModel, robotMessageRequest);
                                    break;
                                case VIDEO_FILE_UPLOAD_STATUS_FAILED:
                                case VIDEO_FILE_UPLOAD_STATUS_CANCEL:
                                    // Cancel always fails the message. A FAILED status whose error
                                    // message equals the "uploading exist" detail (ignoring case)
                                    // is skipped, so the message stays queued and its callback is
                                    // not called here. Every other failure reports (false,false)
                                    // with no cover URL.
                                    if (videoFileUploadStatus == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_CANCEL || !StringUtil.equalsIgnoreCase(videoUploadTaskInfo.getErrorMessage(), VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UPLOADING_EXIST.errorDetail)) {
                                        ChatFileUploader.notifyVideoUploadResult(ChatFileUploader.this, false, false, videoPath, coverPath, false, videoUploadTaskInfo, "", mediaModel, robotMessageRequest);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        AppMethodBeat.o(145);
                    }
                }

                // Logs uploaded/total bytes for the whole file; it does not change any state.
                public void onUploadProgressChange(long uploadedSize, long totalSize, boolean complete) {
                    if (!PatchProxy.proxy(new Object[]{new Long(uploadedSize), new Long(totalSize), new Byte(complete ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 19541, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}).isSupported) {
                        AppMethodBeat.i(118);
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadVideo: onUploadProgressChange, complete = ");
                        sb.append(complete);
                        sb.append(", ");
                        sb.append(uploadedSize);
                        sb.append("/");
                        sb.append(totalSize);
                        LogUtils.d(ChatFileUploader.TAG, sb.toString());
                        AppMethodBeat.o(118);
                    }
                }

                // Logs the editing progress value; it does not change any state.
                public void onVideoEditorProgressChange(float progress, boolean complete) {
                    if (!PatchProxy.proxy(new Object[]{new Float(progress), new Byte(complete ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 19542, new Class[]{Float.TYPE, Boolean.TYPE}).isSupported) {
                        AppMethodBeat.i(129);
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadVideo: onVideoEditorProgressChange, complete = ");
                        sb.append(complete);
                        sb.append(", ");
                        sb.append(progress);
                        LogUtils.d(ChatFileUploader.TAG, sb.toString());
                        AppMethodBeat.o(129);
                    }
                }

                // Logs per-block progress with its block index; it does not change any state.
                public void onSingleBlockUploadProgressChange(int index, long uploadedSize, long totalSize, boolean complete) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(index), new Long(uploadedSize), new Long(totalSize), new Byte(complete ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 19543, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE}).isSupported) {
                        AppMethodBeat.i(136);
                        StringBuilder sb = new StringBuilder();
                        sb.append("uploadVideo: onSingleBlockUploadProgressChange, index = ");
                        sb.append(index);
                        sb.append(" complete = ");
                        sb.append(complete);
                        sb.append(", ");
                        sb.append(uploadedSize);
                        sb.append("/");
                        sb.append(totalSize);
                        LogUtils.d(ChatFileUploader.TAG, sb.toString());
                        AppMethodBeat.o(136);
                    }
                }
            };
            // Upload parameters: compression stays on, 720P resolution, synchronous standardizing,
            // and auth checking.
            Builder builder = new Builder().setWithoutCompress(false).setVideoResolution(VideoResolution.RESOLUTION_720P).setSyncStandardize(true).setWithAuthCheck(true);
            // The token is attached only outside the main app, which matches uploadVideo: it
            // fetches a token only in that case.
            if (!APPUtil.isMainAPP()) {
                builder.setAuth(token);
            }
            VideoUploadTaskParam taskParam = builder.build();
            // The listener built above is the only way this class learns the task's outcome.
            VideoUploadTaskManager.getInstance().addVideoUploadTask(this.videoChannel, this.videoChannel, videoPath, taskParam, uploadListener);
            AppMethodBeat.o(191);
        }
    }

    /**
     * Uploads the cover image and then reports the combined outcome. An empty coverPath counts as
     * a finished cover, so onVideoUploadResult(true,true) runs at once. On the upload path,
     * mediaModel must be non-null because its chatScene is read.
     */
    public void uploadCover(String videoPath, String coverPath, VideoUploadTaskInfo videoUploadTaskInfo, MediaModel mediaModel, RobotMessageRequest robotMessageRequest) {
        if (!PatchProxy.proxy(new Object[]{videoPath, coverPath, videoUploadTaskInfo, mediaModel, robotMessageRequest}, this, changeQuickRedirect, false, 19526, new Class[]{String.class, String.class, VideoUploadTaskInfo.class, MediaModel.class, RobotMessageRequest.class}).isSupported) {
            AppMethodBeat.i(217);
            // No cover to upload: the message is sent with an empty cover URL.
            if (TextUtils.isEmpty(coverPath)) {
                onVideoUploadResult(true, true, videoPath, coverPath, false, videoUploadTaskInfo, "", mediaModel, robotMessageRequest);
                AppMethodBeat.o(217);
                return;
            }
            CTIMFileUploadCallback uploadCallback = new CTIMFileUploadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void complete(List<UploadResult> uploadResults) {
                    if (!PatchProxy.proxy(new Object[]{uploadResults}, this, changeQuickRedirect, false, 19545, new Class[]{List.class}).isSupported) {
                        AppMethodBeat.i(133);
                        // A null or empty result list counts as a cover failure. A failed cover fails
                        // the message (reported as not uploaded), since (true, false) means "cover
                        // still to upload" and would start the cover upload again.
                        if (Utils.emptyList(uploadResults)) {
                            ChatFileUploader.notifyVideoUploadResult(ChatFileUploader.this, false, false, videoPath, coverPath, false, videoUploadTaskInfo, "", mediaModel, robotMessageRequest);
                            AppMethodBeat.o(133);
                        } else {
                            // Only the first result is read, because a single cover path is
                            // uploaded. It counts as success only if it is non-null, flagged as
                            // uploaded, and its local path equals coverPath ignoring case.
                            // Anything else fails the message.
                            UploadResult uploadResult = uploadResults.get(0);
                            if (uploadResult == null || !uploadResult.uploadResult || !StringUtil.equalsIgnoreCase(coverPath, uploadResult.localFilePath)) {
                                ChatFileUploader.notifyVideoUploadResult(ChatFileUploader.this, false, false, videoPath, coverPath, false, videoUploadTaskInfo, "", mediaModel, robotMessageRequest);
                                AppMethodBeat.o(133);
                            } else {
                                ChatFileUploader.notifyVideoUploadResult(ChatFileUploader.this, true, true, videoPath, coverPath, false, videoUploadTaskInfo, uploadResult.remoteFilePath, mediaModel, robotMessageRequest);
                                AppMethodBeat.o(133);
                            }
                        }
                    }
                }

                // Per-file progress for the single cover is not used; only complete decides the
                // outcome.
                public void process(UploadResult uploadResult) {
                }
            };
            // The cover goes through the image-pick helper from CTIMHelperHolder as a one-element
            // list, with the chat scene of the media model.
            CTIMHelperHolder.getImagePickHelper().uploadImage(Collections.singletonList(coverPath), mediaModel.chatScene, uploadCallback);
            AppMethodBeat.o(217);
        }
    }

    /**
     * Public image upload. It goes straight to uploadImageAfterToken with a null token; no token
     * is fetched for images.
     */
    public void uploadImage(List<String> filePaths, String chatScene, CTIMFileUploadCallback callback) {
        if (!PatchProxy.proxy(new Object[]{filePaths, chatScene, callback}, this, changeQuickRedirect, false, 19519, new Class[]{List.class, String.class, CTIMFileUploadCallback.class}).isSupported) {
            AppMethodBeat.i(138);
            uploadImageAfterToken(filePaths, chatScene, null, callback);
            AppMethodBeat.o(138);
        }
    }

    /**
     * Entry point for sending a video message. A non-null message whose content is an
     * IMVideoMessage is queued with its callback and then uploaded in one of three ways. An
     * existing http URL skips the video upload and goes to the cover. The main app uploads without
     * a token. Otherwise a token is fetched first. Any other message gets ERROR from sendCallback
     * at once.
     */
    public void uploadVideo(IMMessage message, MediaModel mediaModel, RobotMessageRequest robotMessageRequest, IMSendMessageCallBack sendCallback) {
        if (!PatchProxy.proxy(new Object[]{message, mediaModel, robotMessageRequest, sendCallback}, this, changeQuickRedirect, false, 19523, new Class[]{IMMessage.class, MediaModel.class, RobotMessageRequest.class, IMSendMessageCallBack.class}).isSupported) {
            AppMethodBeat.i(181);
            // Test mode needs a non-null message, because its local id is read before any null
            // check.
            if (FakeDataUtil.canGoTestCode()) {
                // Test mode: report the message as sent without uploading anything.
                putCallback(message.getLocalId(), sendCallback);
                // The success report runs on the UI thread. The callback is looked up through the
                // map at that point instead of using sendCallback directly.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19538, new Class[0]).isSupported) {
                            AppMethodBeat.i(120);
                            MessageSendStatus messageSendStatus = MessageSendStatus.SENT;
                            message.setSendStatus(messageSendStatus);
                            IMSendMessageCallBack callback = ChatFileUploader.lookupCallback(ChatFileUploader.this, message.getLocalId());
                            if (callback != null) {
                                callback.onSent(message, messageSendStatus, null);
                            }
                            AppMethodBeat.o(120);
                        }
                    }
                }, 300L);
                AppMethodBeat.o(181);
                return;
            }
            // A null message or non-video content falls through to the ERROR report at the end.
            if (message != null) {
                if (message.getContent() instanceof IMVideoMessage) {
                    // The message and callback are stored before any upload starts, because each
                    // later outcome finds them only through the queue and the map.
                    putMessage(message);
                    putCallback(message.getLocalId(), sendCallback);
                    StringBuilder sb = new StringBuilder();
                    sb.append("uploadVideo: messageStatus = ");
                    sb.append(message.getSendStatus());
                    LogUtils.d(TAG, sb.toString());
                    IMVideoMessage videoMessage = (IMVideoMessage) message.getContent();
                    String path = videoMessage.getPath();
                    String coverPath = videoMessage.getCoverPath();
                    // Already on the server, so videoUploadTaskInfo is null and the message keeps
                    // its current URL.
                    if (StringUtil.isUrl(videoMessage.getUrl())) {
                        uploadCover(path, coverPath, null, mediaModel, robotMessageRequest);
                        AppMethodBeat.o(181);
                        return;
                    } else if (APPUtil.isMainAPP()) {
                        uploadVideoAfterToken(path, coverPath, null, mediaModel, robotMessageRequest);
                    } else {
                        // The token request uses the video channel and the type "video". The
                        // upload starts only once a non-empty token arrives.
                        TokenManager.getToken(this.videoChannel, "video", new IMResultCallBack() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Generic overload: the result is cast to String and handled by the
                            // typed overload below. A non-String result would throw
                            // ClassCastException.
                            public void onResult(ErrorCode errorCode, Object result, Exception exc) {
                                if (!PatchProxy.proxy(new Object[]{errorCode, result, exc}, this, changeQuickRedirect, false, 19540, new Class[]{ErrorCode.class, Object.class, Exception.class}).isSupported) {
                                    onResult(errorCode, (String) result, exc);
                                }
                            }

                            public void onResult(ErrorCode errorCode, String token, Exception exc) {
                                if (!PatchProxy.proxy(new Object[]{errorCode, token, exc}, this, changeQuickRedirect, false, 19539, new Class[]{ErrorCode.class, String.class, Exception.class}).isSupported) {
                                    AppMethodBeat.i(119);
                                    // A null or empty token fails the queued messages for this
                                    // path with (false,false), without task info.
                                    if (TextUtils.isEmpty(token)) {
                                        ChatFileUploader.notifyVideoUploadResult(ChatFileUploader.this, false, false, path, coverPath, false, null, "", mediaModel, robotMessageRequest);
                                        AppMethodBeat.o(119);
                                        return;
                                    }
                                    ChatFileUploader.uploadVideoWithToken(ChatFileUploader.this, path, coverPath, token, mediaModel, robotMessageRequest);
                                    AppMethodBeat.o(119);
                                }
                            }
                        });
                    }
                    AppMethodBeat.o(181);
                    return;
                }
            }
            // Reached only for a null message or non-video content; nothing is queued, and the
            // caller hears ERROR directly.
            if (sendCallback != null) {
                sendCallback.onSent(message, MessageSendStatus.ERROR, null);
            }
            AppMethodBeat.o(181);
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ChatFileUploader() {
    }

    /**
     * Static entry point to the private getCallback, used by the test-mode runnable.
     */
    public static IMSendMessageCallBack lookupCallback(ChatFileUploader uploader, String localId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uploader, localId}, null, changeQuickRedirect, true, 19533, new Class[]{ChatFileUploader.class, String.class});
        if (proxyResult.isSupported) {
            return (IMSendMessageCallBack) proxyResult.result;
        }
        return uploader.getCallback(localId);
    }

    /**
     * clearAll=true empties the map and sets it to null, so the next putCallback makes a new one.
     * Otherwise only one entry is removed, and only for an id that IMLibUtil.effectiveID accepts.
     */
    private void removeCallback(boolean clearAll, String localId) {
        if (!PatchProxy.proxy(new Object[]{new Byte(clearAll ? (byte) 1 : 0), localId}, this, changeQuickRedirect, false, 19531, new Class[]{Boolean.TYPE, String.class}).isSupported) {
            AppMethodBeat.i(254);
            if (this.callbacks == null) {
                AppMethodBeat.o(254);
                return;
            }
            if (clearAll) {
                this.callbacks.clear();
                this.callbacks = null;
            } else {
                if (IMLibUtil.effectiveID(localId)) {
                    this.callbacks.remove(localId);
                }
            }
            AppMethodBeat.o(254);
        }
    }

    /**
     * Registers a send callback under a local id. Invalid ids and null callbacks are ignored, so
     * no entry is stored for them.
     */
    private void putCallback(String localId, IMSendMessageCallBack callback) {
        if (!PatchProxy.proxy(new Object[]{localId, callback}, this, changeQuickRedirect, false, 19530, new Class[]{String.class, IMSendMessageCallBack.class}).isSupported) {
            AppMethodBeat.i(247);
            if (!IMLibUtil.effectiveID(localId) || callback == null) {
                AppMethodBeat.o(247);
                return;
            }
            // Created lazily, which is also the way back after removeCallback(true, ...) has set
            // the map to null.
            if (this.callbacks == null) {
                this.callbacks = new HashMap<>();
            }
            this.callbacks.put(localId, callback);
            AppMethodBeat.o(247);
        }
    }

    /**
     * Returns the callback for a local id, or null when there is no map, the map is empty, the id
     * is invalid, or no callback is stored for it.
     */
    private IMSendMessageCallBack getCallback(String localId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{localId}, this, changeQuickRedirect, false, 19529, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (IMSendMessageCallBack) proxyResult.result;
        }
        AppMethodBeat.i(238);
        if (this.callbacks == null || this.callbacks.isEmpty() || !IMLibUtil.effectiveID(localId)) {
            AppMethodBeat.o(238);
            return null;
        }
        IMSendMessageCallBack callback = this.callbacks.get(localId);
        AppMethodBeat.o(238);
        return callback;
    }

    /**
     * Empties the pending queue and sets it to null; putMessage creates a new list when one is
     * next needed.
     */
    private void clearMessage() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19528, new Class[0]).isSupported) {
            AppMethodBeat.i(232);
            if (this.uploadMessages == null) {
                AppMethodBeat.o(232);
                return;
            }
            this.uploadMessages.clear();
            this.uploadMessages = null;
            AppMethodBeat.o(232);
        }
    }

    /**
     * Null messages are ignored. Duplicates are kept, and each one stays until its upload
     * outcome.
     */
    private void putMessage(IMMessage message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 19527, new Class[]{IMMessage.class}).isSupported) {
            AppMethodBeat.i(223);
            if (message == null) {
                AppMethodBeat.o(223);
                return;
            }
            if (this.uploadMessages == null) {
                this.uploadMessages = new ArrayList<>();
            }
            this.uploadMessages.add(message);
            AppMethodBeat.o(223);
        }
    }

    /**
     * Copies the four result fields from the uploader's info into the bridge model: status flag,
     * local path, remote name and remote path. A null input gives null, and callers drop or
     * forward that null.
     */
    private UploadResult convertResult(UploadResultInfo uploadResultInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uploadResultInfo}, this, changeQuickRedirect, false, 19521, new Class[]{UploadResultInfo.class});
        if (proxyResult.isSupported) {
            return (UploadResult) proxyResult.result;
        }
        AppMethodBeat.i(159);
        if (uploadResultInfo == null) {
            AppMethodBeat.o(159);
            return null;
        }
        UploadResult uploadResult = new UploadResult();
        uploadResult.uploadResult = uploadResultInfo.uploadResult;
        uploadResult.localFilePath = uploadResultInfo.localFilePath;
        uploadResult.remoteFileName = uploadResultInfo.remoteFileName;
        uploadResult.remoteFilePath = uploadResultInfo.remoteFilePath;
        AppMethodBeat.o(159);
        return uploadResult;
    }
}
