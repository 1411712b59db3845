package ctrip.android.imlib.sdk.model;

import ctrip.android.imlib.sdk.constant.MessageSendStatus;

/** Stand-in for the IM SDK's message. */
public class IMMessage {
    private String localId;
    private IMMessageContent content;
    private MessageSendStatus sendStatus = MessageSendStatus.SENDING;

    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public IMMessageContent getContent() { return content; }
    public void setContent(IMMessageContent content) { this.content = content; }
    public MessageSendStatus getSendStatus() { return sendStatus; }
    public void setSendStatus(MessageSendStatus sendStatus) { this.sendStatus = sendStatus; }
}
