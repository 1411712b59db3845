/*
 * Connects the chat layer's image and video hooks to the app's album, camera, video recorder and
 * editor, and photo gallery components. The album, camera and recording flows each build config
 * objects that share the "im" channel and the 5 to 300 second video bounds (the 500 size limit
 * applies to the album only). Each flow starts a UI component and converts what it returns into
 * CTIMImageInfo or CTIMVideoInfo lists for the caller's CTIMImagePickCallback. Every chosen video,
 * whether from the album or from record-then-edit, passes through forwardVideoSelected into
 * onVideoSelected, which reads its duration and size with MediaMetadataRetriever. Uploads are
 * handed to the ChatFileUploader singleton, and showImages maps chat images and videos to gallery
 * items.
 */
package ctrip.android.chat.helper.image;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ctrip.ct.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.chat.helper.fileuploader.ChatFileUploader;
import ctrip.android.imbridge.callback.CTIMFileUploadCallback;
import ctrip.android.imbridge.callback.CTIMImagePickCallback;
import ctrip.android.imbridge.helper.CTIMImagePickHelper;
import ctrip.android.imbridge.model.image.CTIMImageInfo;
import ctrip.android.imbridge.model.image.CTIMVideoInfo;
import ctrip.android.imdomain.mbconfig.SendVideoConfig;
import ctrip.android.kit.utils.IMTextUtil;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.imdomain.utils.Utils;
import ctrip.android.imlib.sdk.callback.IMSendMessageCallBack;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.msg.MediaMessageManager;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailOption;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.core.ImageTakePreConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChatImagePicker extends CTIMImagePickHelper {
    /**
     * PatchProxy reads this field in every method guard below; when a guard reports isSupported,
     * the method returns before doing any of its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed as the business channel or biz type to the album, camera, recorder, editor, video
     * player params and gallery, so all of them see the same "im" value.
     */
    private static final String pickChannel = "im";
    /**
     * 发送视频相关限制
     * max Length 最大视频长度 单位秒
     * max Size           最大视频大小 单位 M
     * min Length 最小视频长度 单位秒
     */
    private static final int limitMaxVideoLength = 300;
    /**
     * Only pickFromAlbum applies this size limit; takeVideo sets length bounds but no size bound.
     */
    private static final int limitMaxVideoSize = 500;
    /**
     * Used with limitMaxVideoLength in both the album filter and the record and edit configs, so
     * every flow accepts videos of 5 to 300 seconds.
     */
    private static final int limitMinVideoLength = 5;

    @Override
    public void uploadVideo(IMMessage entity, MediaMessageManager.MediaModel model, RobotMessageAPI.RobotMessageRequest request, IMSendMessageCallBack callBack) {
        // The guard returns before AppMethodBeat.i, so a patched call never leaves an unmatched
        // AppMethodBeat.o.
        if (PatchProxy.proxy(new Object[]{entity, model, request, callBack}, this, changeQuickRedirect, false, 19566, new Class[]{IMMessage.class, MediaMessageManager.MediaModel.class, RobotMessageAPI.RobotMessageRequest.class, IMSendMessageCallBack.class}).isSupported)
            return;
        AppMethodBeat.i(205);
        ChatFileUploader.getInstance().uploadVideo(entity, model, request, callBack);
        AppMethodBeat.o(205);
    }

    @Override
    public void uploadImage(List<String> paths, String msgID, CTIMFileUploadCallback callback) {
        if (PatchProxy.proxy(new Object[]{paths, msgID, callback}, this, changeQuickRedirect, false, 19567, new Class[]{List.class, String.class, CTIMFileUploadCallback.class}).isSupported)
            return;
        AppMethodBeat.i(211);
        ChatFileUploader.getInstance().uploadImage(paths, msgID, callback);
        AppMethodBeat.o(211);
    }


    @Override
    public boolean supportSendImage() {
        // A constant true; this helper reports image sending as always available.
        return true;
    }

    @Override
    public int getNoOrderImg() {
        return 0;
    }

    @Override
    public void pickFromAlbum(Activity activity, int sendType, int canSelectCount, final CTIMImagePickCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(sendType), new Integer(canSelectCount), callback}, this, changeQuickRedirect, false, 19563, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, CTIMImagePickCallback.class}).isSupported)
            return;
        AppMethodBeat.i(175);
        // This single flag picks the MULTI or IMG view mode and decides whether the video limits,
        // edit config and record config are attached below.
        boolean needSendVideo = SendVideoConfig.needSendVideo(sendType);
        AlbumConfig albumConfig = new AlbumConfig();
        // canSelectCount becomes the album's selection cap, and the next button shows the same
        // send label used for the photo-preview finish button.
        albumConfig
                .showViewMode(needSendVideo ? AlbumConfig.ViewMode.MULTI : AlbumConfig.ViewMode.IMG)
                .setAlbumTheme(AlbumConfig.AlbumTheme.BLUE)
                .setMaxCount(canSelectCount)
                .setNextText(IMTextUtil.getString(R.string.key_common_button_hotelchat_send_msg))
                .setFilterConfig(new AlbumFilterConfig())
                .setBUChannel(pickChannel)
                .canClickSelect()
                .canEdit()
                .canEditImage();
        // With video enabled, the album filters picks to between 5 and 300 seconds and to the size
        // limit of 500.
        if (needSendVideo) {
            albumConfig
                    .setSelectVideoLessTime(limitMinVideoLength)
                    .setSelectVideoLongTime(limitMaxVideoLength)
                    .setVideoLimitSize(limitMaxVideoSize);

            VideoEditConfig videoEditConfig = new VideoEditConfig();
            videoEditConfig.setEdit(true);
            videoEditConfig.setCoverSelectImage(true);
            albumConfig.setVideoEditConfig(videoEditConfig);

            // A default VideoRecordConfig: unlike takeVideo, no biz type, countdown or length
            // bounds are set on it here.
            VideoRecordConfig videoRecordConfig = new VideoRecordConfig();
            albumConfig.setVideoRecordConfig(videoRecordConfig);
        }
        ImageTakePreConfig imageTakePreConfig = new ImageTakePreConfig();
        imageTakePreConfig.setFinishText(IMTextUtil.getString(R.string.key_common_button_hotelchat_send_msg));
        albumConfig.setImageTakePreConfig(imageTakePreConfig);

        // Only imageSelected and videoRecordOrEditSelected do work; the cancel, filter and plain
        // videoSelected hooks are empty, so the caller's callback hears nothing in those cases.
        AlbumSelectedCallback albumSelectedCallback = new AlbumSelectedCallback() {

            @Override
            public void imageFilterSelected(ImagePickerImageInfo originImageInfo, ImagePickerImageInfo newImageInfo) {

            }

            @Override
            public void imageSelectedCancel() {

            }

            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> imageList) {
                // Inside the anonymous class, this is the callback object rather than the picker,
                // so the guard's receiver differs from the outer method's.
                if (PatchProxy.proxy(new Object[]{imageList}, this, changeQuickRedirect, false, 19573, new Class[]{ArrayList.class}).isSupported)
                    return;
                AppMethodBeat.i(155);
                // A null callback or an empty selection ends without calling onChoose.
                if (callback != null && !Utils.emptyList(imageList)) {
                    ArrayList<CTIMImageInfo> imglist = new ArrayList<>();
                    // Each picked item maps to exactly one CTIMImageInfo in the same order, so the
                    // i-th selection stays at index i.
                    for (ImagePickerImageInfo pickerImageInfo : imageList) {
                        CTIMImageInfo entity = new CTIMImageInfo();
                        entity.largeImgPath = pickerImageInfo.imagePath;
                        entity.thumbImgPath = pickerImageInfo.thumbnailPath;
                        entity.originImgPath = pickerImageInfo.originImagePath;
                        entity.isFromCamera = pickerImageInfo.isFromCamera;
                        imglist.add(entity);
                    }
                    callback.onChoose(imglist);
                }
                AppMethodBeat.o(155);
            }

            @Override
            public void videoRecordOrEditSelected(VideoRecordOrEditInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 19574, new Class[]{VideoRecordOrEditInfo.class}).isSupported)
                    return;
                AppMethodBeat.i(196);
                // The super hook runs first, and then the video goes to the shared video path.
                super.videoRecordOrEditSelected(info);
                // ChatImagePicker.this is needed here because plain this is the anonymous
                // callback.
                forwardVideoSelected(ChatImagePicker.this, info, callback);
                AppMethodBeat.o(196);
            }

            @Override
            public void videoSelectedCancel() {

            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {

            }

            @Override
            public void videoSelectedRecord() {

            }
        };
        // Results come back later through albumSelectedCallback, not as a return value, so
        // AppMethodBeat.o marks only the launch.
        AlbumCore.create(albumConfig).start(activity, albumSelectedCallback);
        AppMethodBeat.o(175);

    }

    @Override
    public void pickFromCamera(Activity activity, final CTIMImagePickCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 19562, new Class[]{Activity.class, CTIMImagePickCallback.class}).isSupported)
            return;
        AppMethodBeat.i(158);
        // Unlike the album path, the camera takes its channel through setBizType on the filter
        // config.
        AlbumFilterConfig filterConfig = new AlbumFilterConfig();
        filterConfig.setBizType(pickChannel);
        ImageTakePreConfig imageTakePreConfig = new ImageTakePreConfig();
        imageTakePreConfig.setFinishText(IMTextUtil.getString(R.string.key_common_button_hotelchat_send_msg));
        filterConfig.setImageTakePreConfig(imageTakePreConfig);
        CameraFilterCallback cameraFilterCallback = new CameraFilterCallback() {
            @Override
            public void onResult(TakePhotoResultInfo takePhotoResultInfo) {
                if (PatchProxy.proxy(new Object[]{takePhotoResultInfo}, this, changeQuickRedirect, false, 19572, new Class[]{TakePhotoResultInfo.class}).isSupported)
                    return;
                AppMethodBeat.i(151);
                // The camera returns one photo, so the list passed to onChoose always holds a
                // single entry.
                if (callback != null && takePhotoResultInfo != null) {
                    ArrayList<CTIMImageInfo> imglist = new ArrayList<>();
                    CTIMImageInfo entity = new CTIMImageInfo();
                    // The result exposes only one camera path, so the large, thumbnail and
                    // original paths all point to that same file.
                    entity.largeImgPath = takePhotoResultInfo.getCameraImagePath();
                    entity.thumbImgPath = takePhotoResultInfo.getCameraImagePath();
                    entity.originImgPath = takePhotoResultInfo.getCameraImagePath();
                    entity.isFromCamera = true;
                    imglist.add(entity);
                    callback.onChoose(imglist);
                }
                AppMethodBeat.o(151);
            }
        };
        CameraStartManager.start(activity, filterConfig, cameraFilterCallback);
        AppMethodBeat.o(158);
    }

    @Override
    public void takeVideo(final Activity activity, final CTIMImagePickCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 19564, new Class[]{Activity.class, CTIMImagePickCallback.class}).isSupported)
            return;
        AppMethodBeat.i(184);
        // Recording runs without a countdown and with 5 to 300 second bounds; no size limit is set
        // for recorded video.
        final VideoRecordConfig recordConfig = new VideoRecordConfig();
        recordConfig.setBiztype(pickChannel);
        recordConfig.setCountDown(false);
        recordConfig.setVideoTimeMaxLenth(limitMaxVideoLength);
        recordConfig.setVideoTimeMinLenth(limitMinVideoLength);
        CTVideoEditStartManager.startVideoRecord(activity, recordConfig, new VideoRecordCallBack() {
            @Override
            public void onVideoRecordComplete(VideoRecordOrEditInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 19575, new Class[]{VideoRecordOrEditInfo.class}).isSupported)
                    return;
                AppMethodBeat.i(152);
                // A null record result stops here without opening the editor or notifying the
                // caller; AppMethodBeat.o is called first to keep the tracing calls balanced.
                if (info == null) {
                    AppMethodBeat.o(152);
                    return;
                }
                super.onVideoRecordComplete(info);
                // After recording, the editor opens on the recorded file with full editing, cover
                // selection and the same 5 to 300 second bounds, so a trimmed clip still falls
                // within the album limits.
                VideoEditConfig editConfig = new VideoEditConfig();
                editConfig.setBiztype(pickChannel);
                editConfig.setEdit(true);
                editConfig.setCoverSelectImage(true);
                editConfig.setEditType(VideoEditConfig.EditType.ALL);
                editConfig.setEditTimeMaxLenth(limitMaxVideoLength);
                editConfig.setEditTimeMinLenth(limitMinVideoLength);
                editConfig.setVideoPath(info.getVideoPath());

                // onVideoRecordComplete returns once the editor is launched; the caller only gets
                // the video when the edit completes, through forwardVideoSelected.
                CTVideoEditStartManager.startVideoEdit(activity, editConfig, new VideoEditCallBack() {
                    @Override
                    public void onVideoEditComplete(VideoRecordOrEditInfo info) {

                        // This info parameter hides the recorded one, so everything from here on
                        // uses the edited result's paths.
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 19576, new Class[]{VideoRecordOrEditInfo.class}).isSupported)
                            return;
                        AppMethodBeat.i(146);
                        super.onVideoEditComplete(info);
                        forwardVideoSelected(ChatImagePicker.this, info, callback);
                        AppMethodBeat.o(146);
                    }
                });
                AppMethodBeat.o(152);
            }
        });
        AppMethodBeat.o(184);
    }

    @Override
    public void showImages(Activity activity, List<CTIMImageInfo> imageInfos, int currentPosition, Map logExtra) {
        if (PatchProxy.proxy(new Object[]{activity, imageInfos, new Integer(currentPosition), logExtra}, this, changeQuickRedirect, false, 19565, new Class[]{Activity.class, List.class, Integer.TYPE, Map.class}).isSupported)
            return;
        AppMethodBeat.i(194);
        // The viewer opens at currentPosition with the share button and index indicator hidden,
        // and logExtra is passed through unchanged.
        PhotoViewDetailOption option = new PhotoViewDetailOption();
        option.position = currentPosition;
        option.businessCode = pickChannel;
        // For a null or empty input, initImagesData returns null, so option.images is null rather
        // than an empty list.
        option.images = initImagesData(imageInfos);
        option.needHideShareBtn = true;
        option.hideIndexIndicator = true;
        option.platform = InvokFromPlatform.NATIVE;
        option.logExtra = logExtra;
        Gallery.openPhotoViewDetailPage(activity, option, null);
        AppMethodBeat.o(194);
    }

    private ArrayList<ImageItem> initImagesData(List<CTIMImageInfo> imageInfos) {
        // Because this method returns a value, the guard keeps the PatchProxyResult so that the
        // patch's result can be returned in place of its own.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageInfos}, this, changeQuickRedirect, false, 19570, new Class[]{List.class});
        if (proxyResult.isSupported)
            return (ArrayList<ImageItem>) proxyResult.result;
        AppMethodBeat.i(253);
        // A null or empty input yields null, not an empty list.
        if (Utils.emptyList(imageInfos)) {
            AppMethodBeat.o(253);
            return null;
        }
        ArrayList<ImageItem> images = new ArrayList<>();

        for (CTIMImageInfo imageInfo : imageInfos) {
            // Null entries are dropped, which shifts later items down: for input [A, null, B], B
            // ends up at index 1.
            if (imageInfo == null) {
                continue;
            }
            ImageItem item = new ImageItem();
            // A video entry becomes a player item with no image URLs. It plays the remote
            // videoUrl, or the local videoPath when that URL is empty, and plays once because
            // looping is turned off.
            if (imageInfo.videoInfo != null) {
                CTVideoPlayerPagerParams params = new CTVideoPlayerPagerParams();
                params.bizType = pickChannel;
                params.coverImageUrl = imageInfo.videoInfo.coverUrl;
                String videoUrl = imageInfo.videoInfo.videoUrl;
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = imageInfo.videoInfo.videoPath;
                }
                params.videoUrl = videoUrl;
                params.isNotLooping = true;
                item.videoPlayerModelParams = params;
            } else {
                // Image entries use the remote largeImgUrl and thumbImgUrl, not the local paths
                // that the pick flows fill in.
                item.largeUrl = imageInfo.largeImgUrl;
                item.smallUrl = imageInfo.thumbImgUrl;
            }
            images.add(item);
        }
        AppMethodBeat.o(253);
        return images;
    }

    /**
     * Static entry used by the picker and editor callbacks to hand a chosen video to {@link #onVideoSelected}.
     */
    public static void forwardVideoSelected(ChatImagePicker picker, VideoRecordOrEditInfo info, CTIMImagePickCallback callback) {
        // A static method, so the guard passes a null receiver and true for its static flag.
        if (PatchProxy.proxy(new Object[]{picker, info, callback}, null, changeQuickRedirect, true, 19571, new Class[]{ChatImagePicker.class, VideoRecordOrEditInfo.class, CTIMImagePickCallback.class}).isSupported)
            return;
        // picker is dereferenced with no null check, so callers must pass a non-null instance.
        picker.onVideoSelected(info, callback);
    }

    private void onVideoSelected(VideoRecordOrEditInfo info, CTIMImagePickCallback callback) {
        if (PatchProxy.proxy(new Object[]{info, callback}, this, changeQuickRedirect, false, 19568, new Class[]{VideoRecordOrEditInfo.class, CTIMImagePickCallback.class}).isSupported)
            return;
        AppMethodBeat.i(220);
        LogUtil.d("ChatImagePicker", "videoSelected");
        // When either the callback or info is null, nothing is delivered.
        if (callback != null && info != null) {
            ArrayList<CTIMVideoInfo> videoList = new ArrayList<>();
            // getVideoInfo returns null when the video path is empty or the data source can't be
            // set; in that case onChooseVideo is never called.
            CTIMVideoInfo ctimVideoInfo = getVideoInfo(info.getVideoPath(), info.getVideoCoverPath());
            if (ctimVideoInfo == null) {
                AppMethodBeat.o(220);
                return;
            }
            // Both paths are copied onto the result after metadata extraction; coverPath has no
            // part in getVideoInfo's work.
            ctimVideoInfo.coverPath = info.getVideoCoverPath();
            ctimVideoInfo.videoPath = info.getVideoPath();
            videoList.add(ctimVideoInfo);
            // The list passed here always holds exactly one video.
            callback.onChooseVideo(videoList);
        }
        AppMethodBeat.o(220);
    }

    private CTIMVideoInfo getVideoInfo(String videoPath, String coverPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoPath, coverPath}, this, changeQuickRedirect, false, 19569, new Class[]{String.class, String.class});
        if (proxyResult.isSupported)
            return (CTIMVideoInfo) proxyResult.result;
        AppMethodBeat.i(237);
        // An empty path returns null before any retriever is created, and AppMethodBeat.o is still
        // called.
        if (TextUtils.isEmpty(videoPath)) {
            AppMethodBeat.o(237);
            return null;
        }
        MediaMetadataRetriever mediaMetadataRetriever = null;
        CTIMVideoInfo videoInfo = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // If setDataSource throws, videoInfo is still null, and the method returns null after
            // the retriever is released.
            mediaMetadataRetriever.setDataSource(videoPath);

            videoInfo = new CTIMVideoInfo();
            // METADATA_KEY_DURATION is given in milliseconds, so a 12.5 second clip is stored as
            // 12500.
            videoInfo.duration = StringUtil.toLong(mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            String degreesStr = mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Width and height are parsed with a fallback of 0, so missing metadata gives 0 rather
            // than an exception.
            int width = StringUtil.toInt(mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            int height = StringUtil.toInt(mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            // a rotated video swaps its displayed width and height
            if (!TextUtils.isEmpty(degreesStr) && Arrays.asList("90", "270").contains(degreesStr)) {
                // Only the exact strings "90" and "270" swap the values. For example, a 1920x1080
                // stream tagged "90" is stored as width 1080 and height 1920, while "180" keeps
                // the original order.
                videoInfo.width = height;
                videoInfo.height = width;
            } else {
                videoInfo.width = width;
                videoInfo.height = height;
            }
        } catch (Exception ex) {
            // The exception is swallowed, so any fields set before the failure stay set, and a
            // partly filled videoInfo is returned.
            ex.printStackTrace();
        } finally {
            // Release runs on both the normal and the failing path, and an error thrown by release
            // is caught so it cannot replace the result.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Since the catch does not rethrow, this single AppMethodBeat.o covers both the success
        // and the exception paths.
        AppMethodBeat.o(237);
        return videoInfo;
    }
}
