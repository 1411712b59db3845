package ctrip.android.imlib.sdk.db.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.imlib.sdk.model.IMGroupInfo;

/** Stand-in for the IM SDK's GroupInfo store, in memory by id (the IM server fills it; nothing stored answers new IMGroupInfo()). */
public class CTChatGroupInfoDbStore {
    private static final CTChatGroupInfoDbStore INSTANCE = new CTChatGroupInfoDbStore();
    private final Map<String, IMGroupInfo> records = new ConcurrentHashMap<>();

    public static CTChatGroupInfoDbStore instance() {
        return INSTANCE;
    }

    public void put(String id, IMGroupInfo record) {
        records.put(id, record);
    }

    public IMGroupInfo getGroupInfoByGroupId(String id) {
        IMGroupInfo record = id == null ? null : records.get(id);
        return record != null ? record : new IMGroupInfo();
    }
}
