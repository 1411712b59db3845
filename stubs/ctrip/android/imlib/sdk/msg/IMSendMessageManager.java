package ctrip.android.imlib.sdk.msg;

import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.db.store.CTChatMessageDbStore;
import ctrip.android.imlib.sdk.model.IMMessage;

/** Stand-in for the IM SDK's sender: a failed message is stored with its ERROR state. */
public class IMSendMessageManager {
    private static final IMSendMessageManager INSTANCE = new IMSendMessageManager();

    public static IMSendMessageManager instance() {
        return INSTANCE;
    }

    public void doSendMessageFailed(IMMessage message) {
        message.setSendStatus(MessageSendStatus.ERROR);
        CTChatMessageDbStore.instance().insertMessage(message);
    }
}
