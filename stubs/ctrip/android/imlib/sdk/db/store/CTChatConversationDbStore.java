package ctrip.android.imlib.sdk.db.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.imlib.sdk.model.IMConversation;

/** Stand-in for the IM SDK's Conversation store, in memory by id (the IM server fills it; nothing stored answers null). */
public class CTChatConversationDbStore {
    private static final CTChatConversationDbStore INSTANCE = new CTChatConversationDbStore();
    private final Map<String, IMConversation> records = new ConcurrentHashMap<>();

    public static CTChatConversationDbStore instance() {
        return INSTANCE;
    }

    public void put(String id, IMConversation record) {
        records.put(id, record);
    }

    public IMConversation conversationInfo(String id, boolean fromServer) {
        IMConversation record = id == null ? null : records.get(id);
        return record != null ? record : null;
    }
}
