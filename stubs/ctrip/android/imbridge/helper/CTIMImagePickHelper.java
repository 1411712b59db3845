package ctrip.android.imbridge.helper;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import ctrip.android.imbridge.callback.CTIMFileUploadCallback;
import ctrip.android.imbridge.callback.CTIMImagePickCallback;
import ctrip.android.imbridge.model.image.CTIMImageInfo;
import ctrip.android.imlib.sdk.callback.IMSendMessageCallBack;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.model.IMMessage;
import ctrip.android.imlib.sdk.msg.MediaMessageManager;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMImagePickHelper {
    public abstract void uploadVideo(IMMessage message, MediaMessageManager.MediaModel model, RobotMessageAPI.RobotMessageRequest request, IMSendMessageCallBack callBack);
    public abstract void uploadImage(List<String> paths, String chatScene, CTIMFileUploadCallback callback);
    public abstract boolean supportSendImage();
    public abstract int getNoOrderImg();
    public abstract void pickFromAlbum(Activity activity, int sendType, int count, CTIMImagePickCallback callback);
    public abstract void pickFromCamera(Activity activity, CTIMImagePickCallback callback);
    public abstract void takeVideo(Activity activity, CTIMImagePickCallback callback);
    public abstract void showImages(Activity activity, List<CTIMImageInfo> images, int position, Map logExtra);
}
