package ctrip.business.crnviews.videoplayer;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CRNVideoPlayerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null instead of throwing when parsing fails, so callers must handle null.
     */
    public static <T> T fromJson(String str, Class<T> cls) {
        T t;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, cls}, null, changeQuickRedirect, true, 49504, new Class[]{String.class, Class.class});
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        try {
            t = (T) JSON.parseObject(str, cls);
        } catch (Exception unused) {
            t = null;
        }
        return t;
    }
}
