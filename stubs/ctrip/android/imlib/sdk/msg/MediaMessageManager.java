package ctrip.android.imlib.sdk.msg;

import ctrip.android.imlib.sdk.callback.IMSendMessageCallBack;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.implus.ai.RobotMessageAPI;
import ctrip.android.imlib.sdk.model.IMMessage;

/**
 * Stand-in for the IM SDK's media sender. There is no IM server here: sending marks the stored
 * message SENT and answers the callback.
 */
public class MediaMessageManager {
    private final MediaModel model;

    private MediaMessageManager(MediaModel model) {
        this.model = model;
    }

    public static MediaMessageManager instance(MediaModel model) {
        return new MediaMessageManager(model);
    }

    public void sendVideo(IMMessage message, RobotMessageAPI.RobotMessageRequest request, IMSendMessageCallBack callBack) {
        message.setSendStatus(MessageSendStatus.SENT);
        CTChatMessageDbStore.instance().insertMessage(message);
        if (callBack != null) {
            callBack.onSent(message, MessageSendStatus.SENT, null);
        }
    }

    /** What the chat screen knows about the conversation a media message goes to. */
    public static class MediaModel {
        public String chatScene;
    }
}
