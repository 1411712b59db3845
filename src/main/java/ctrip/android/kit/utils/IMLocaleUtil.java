/*
 * Reports a fixed Chinese locale in several spellings. Each getter first lets a Robust patch in
 * changeQuickRedirect supply the result if that patch accepts the call. Otherwise it returns null
 * when APPUtil.isIBUAPP() is true, and a hard-coded Chinese value in any other case. The getters
 * share no state besides changeQuickRedirect and need no call order.
 */
package ctrip.android.kit.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imlib.sdk.utils.APPUtil;

public class IMLocaleUtil {
    /**
     * Robust patch hook read by every getter below; while no installed patch accepts a call, each
     * getter falls through to its own branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLocale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27188, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (APPUtil.isIBUAPP()) {
            return null;
        }
        return "zh_CN";
    }

    /**
     * Same branch as getLocale, but the tag uses a hyphen, so zh-CN instead of zh_CN.
     */
    public static String getLocaleHyphen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27189, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (APPUtil.isIBUAPP()) {
            return null;
        }
        return "zh-CN";
    }

    /**
     * This follows getLocale exactly, so callers must still handle null in the IBU app.
     */
    public static String getNotNullLocale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27190, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (APPUtil.isIBUAPP()) {
            return null;
        }
        return "zh_CN";
    }

    public static String getLocaleName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27191, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (APPUtil.isIBUAPP()) {
            return null;
        }
        return "中文";
    }

    public static String getLocaleLanguage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27192, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (APPUtil.isIBUAPP()) {
            return null;
        }
        return "zh";
    }

    /**
     * Fixed at false, with no patch check and no variant branch.
     */
    public static boolean isRTLOpen() {
        return false;
    }
}
