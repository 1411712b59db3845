package ctrip.android.imlib.sdk.callback;

import ctrip.android.imlib.sdk.constant.MessageSendStatus;
import ctrip.android.imlib.sdk.model.IMMessage;

/** Stand-in for the IM SDK's message-sent callback. */
public interface IMSendMessageCallBack {
    void onSent(IMMessage message, MessageSendStatus status, Exception exception);
}
