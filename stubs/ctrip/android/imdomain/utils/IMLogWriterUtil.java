package ctrip.android.imdomain.utils;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.imlib.sdk.implus.ai.AIOrderInfo;

/** Stand-in for the IM UI's tracking of the order picker: each action becomes a UBT trace. */
public class IMLogWriterUtil {

    public static void logOrderPopCommon(String key, String source, String msgId, Map<String, Object> ext) {
        Map<String, Object> data = new HashMap<>();
        if (ext != null) {
            data.putAll(ext);
        }
        data.put("source", source);
        data.put("msgid", msgId);
        trace(key, data);
    }

    public static void logOrderSearch(String sourcePage, String extra) {
        Map<String, Object> data = new HashMap<>();
        data.put("source", sourcePage);
        data.put("msgid", extra);
        trace("c_implus_searchorder_success", data);
    }

    public static void logOrderPopAction(boolean search, String key, AIOrderInfo order, String source, String msgId,
                                         int index, String isSearchResult) {
        Map<String, Object> data = new HashMap<>();
        data.put("source", source);
        data.put("msgid", msgId);
        data.put("index", index);
        data.put("issearch", search ? "T" : "F");
        data.put("isresult", isSearchResult);
        if (order != null) {
            data.put("orderid", order.orderID);
            data.put("data_source", order.dataSource);
        }
        trace(key, data);
    }

    public static void logOrderPopShow(List<AIOrderInfo> orders, boolean firstPage, String source, String msgId,
                                       String isSearchResult) {
        Map<String, Object> data = new HashMap<>();
        data.put("source", source);
        data.put("msgid", msgId);
        data.put("num", orders == null ? 0 : orders.size());
        data.put("firstpage", firstPage ? "T" : "F");
        data.put("isresult", isSearchResult);
        trace("o_implus_otherorder_show", data);
    }

    private static void trace(String key, Map<String, Object> data) {
        UBTMobileAgent.getInstance().record("trace", key, null, data);
    }
}
