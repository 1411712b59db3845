package ctrip.android.imlib.sdk.manager;

import ctrip.android.imlib.sdk.model.IMMessageContent;

/** Stand-in for the IM SDK's message centre: one notification id per conversation, and which contents show. */
public class MessageCenter {

    public static int getNotifyId(String conversationId) {
        return conversationId == null ? 0 : conversationId.hashCode() & 0x7fffffff;
    }

    public static boolean isVisibleMessage(IMMessageContent content) {
        return content != null;
    }
}
