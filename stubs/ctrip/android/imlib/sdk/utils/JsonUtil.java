package ctrip.android.imlib.sdk.utils;

import com.alibaba.fastjson.JSON;

/** Stand-in for the IM SDK's JSON helper (fastjson); unreadable JSON gives null. */
public class JsonUtil {

    public static <T> T parse(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
