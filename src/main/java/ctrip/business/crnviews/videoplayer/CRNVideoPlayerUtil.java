/*
 * Parses a JSON string into an object of the given class with fastjson, and returns null instead
 * of throwing when parsing fails.
 */
package ctrip.business.crnviews.videoplayer;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CRNVideoPlayerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T fromJson(String json, Class<T> cls) {
        T result;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json, cls}, null, changeQuickRedirect, true, 49504, new Class[]{String.class, Class.class});
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Any exception, including one for malformed JSON, yields null, so callers must check for
        // null.
        try {
            result = JSON.parseObject(json, cls);
        } catch (Exception unused) {
            result = null;
        }
        return result;
    }
}
