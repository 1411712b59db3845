package ctrip.android.imlib.sdk.model;

import ctrip.android.imlib.sdk.constant.ConversationType;
import ctrip.android.imlib.sdk.constant.MessageSendStatus;

/** Stand-in for the IM SDK's message. */
public class IMMessage {
    private String localId;
    private IMMessageContent content;
    private MessageSendStatus sendStatus = MessageSendStatus.SENDING;
    private String messageId;
    private String partnerJId;
    private String senderJId;
    private ConversationType conversationType = ConversationType.CHAT;
    private String bizType;
    private String threadId;

    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public IMMessageContent getContent() { return content; }
    public void setContent(IMMessageContent content) { this.content = content; }
    public MessageSendStatus getSendStatus() { return sendStatus; }
    public void setSendStatus(MessageSendStatus sendStatus) { this.sendStatus = sendStatus; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getPartnerJId() { return partnerJId; }
    public void setPartnerJId(String partnerJId) { this.partnerJId = partnerJId; }
    public void setSenderJId(String senderJId) { this.senderJId = senderJId; }
    public ConversationType getConversationType() { return conversationType; }
    public void setConversationType(ConversationType conversationType) { this.conversationType = conversationType; }
    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
}
