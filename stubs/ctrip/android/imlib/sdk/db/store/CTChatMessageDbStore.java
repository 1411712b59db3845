package ctrip.android.imlib.sdk.db.store;

import java.util.LinkedHashMap;
import java.util.Map;

import ctrip.android.imlib.sdk.model.IMMessage;

/** Stand-in for the IM SDK's message store: messages by local id, in memory. */
public class CTChatMessageDbStore {
    private static final CTChatMessageDbStore INSTANCE = new CTChatMessageDbStore();
    private final Map<String, IMMessage> messages = new LinkedHashMap<>();

    public static CTChatMessageDbStore instance() {
        return INSTANCE;
    }

    public synchronized void insertMessage(IMMessage message) {
        messages.put(message.getLocalId(), message);
    }

    public synchronized IMMessage messageForLocalId(String localId) {
        return messages.get(localId);
    }
}
