package ctrip.android.wendao.helper;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Map;

/** Traces of the AI search entry. */
public class SearchAiTraceUtils {

    /** An AI search page opened through a channel ("bus"), with what the caller handed in. */
    public static void wenDaoBus(String jsonParam, int districtId, String sourceFrom, String channel, int type, boolean isVoice) {
        Map<String, Object> data = new HashMap<>();
        data.put("jsonParam", jsonParam);
        data.put("districtId", districtId);
        data.put("sourceFrom", sourceFrom);
        data.put("channel", channel);
        data.put("type", type);
        data.put("isVoice", isVoice);
        CtripActionLogUtil.logTrace("o_wendao_open", data);
    }
}
