/*
 * Resolves Android string resources to text, using the application context from BaseContextUtil
 * when none is given. The resource-only overload delegates to the context overload. The String
 * overload returns its argument unchanged.
 */
package ctrip.android.kit.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.imlib.sdk.utils.BaseContextUtil;

public class IMTextUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getString(Context context, @StringRes int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 27195, new Class[]{Context.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null context is replaced rather than rejected, so callers without a context of their
        // own can still resolve strings.
        if (context == null) {
            context = BaseContextUtil.getApplicationContext();
        }
        return context.getString(resId);
    }

    public static String getString(String text) {
        return text;
    }

    public static String getString(@StringRes int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 27196, new Class[]{Integer.TYPE});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Passing the application context means the null fallback in the other overload is not
        // needed on this path.
        return getString(BaseContextUtil.getApplicationContext(), resId);
    }
}
