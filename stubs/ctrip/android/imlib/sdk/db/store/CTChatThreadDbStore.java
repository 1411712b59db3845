package ctrip.android.imlib.sdk.db.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.imlib.sdk.model.IMThreadInfo;

/** Stand-in for the IM SDK's Thread store, in memory by id (the IM server fills it; nothing stored answers null). */
public class CTChatThreadDbStore {
    private static final CTChatThreadDbStore INSTANCE = new CTChatThreadDbStore();
    private final Map<String, IMThreadInfo> records = new ConcurrentHashMap<>();

    public static CTChatThreadDbStore instance() {
        return INSTANCE;
    }

    public void put(String id, IMThreadInfo record) {
        records.put(id, record);
    }

    public IMThreadInfo threadForId(String id) {
        IMThreadInfo record = id == null ? null : records.get(id);
        return record != null ? record : null;
    }
}
