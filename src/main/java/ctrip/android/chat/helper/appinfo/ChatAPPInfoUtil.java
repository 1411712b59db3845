/*
 * Supplies the IM SDK with facts about the host app by implementing CTIMAPPInfoHelper: client ID,
 * version name, locale, foreground and notification state, and whether an IM page is showing. Each
 * of these is read from foundation or localization services at call time. Several answers are
 * fixed values rather than lookups, and jumpToAPPDetail opens the system settings page for this
 * package. The instance keeps no state of its own, so each lookup reflects the moment of the call.
 */
package ctrip.android.chat.helper.appinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.corpfoundation.utils.AppInfoUtil;
import com.ctrip.ibu.localization.site.IBULocaleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.helper.CTIMAPPInfoHelper;
import ctrip.android.imdomain.mbconfig.ShowPushConfig;
import ctrip.android.imlib.sdk.utils.APPUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.FoundationContextHolder;

import java.util.Collections;
import java.util.List;

public class ChatAPPInfoUtil extends CTIMAPPInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context argument is not stored; methods read a context from foundation holders or take
     * one as a parameter.
     */
    public ChatAPPInfoUtil(Context context) {
    }

    @Override
    public String currentHttpVersion(String clientID) {
        // Returns the same literal as CTIMInit.currentHttpVersion, whatever clientID is given.
        return "890.000";
    }

    @Override
    public Context getApplicationContext(){
        // Returns the foundation config's context, not the one given to the constructor.
        return com.ctrip.ct.corpfoundation.config.FoundationConfig.appContext;
    }

    @Override
    public String getClientID() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19501, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        AppMethodBeat.i(128);
        // Read on every call rather than cached here.
        String clientID = ClientID.getClientID();
        AppMethodBeat.o(128);
        return clientID;
    }

    @Override
    public String currentSourceID(String clientID) {
        // A fixed source ID is reported for every clientID.
        return "8892";
    }

    @Override
    public String getInnerVersionCode(Context context) {
        // An empty string, never null, is reported as the inner version code.
        return "";
    }

    @Override
    public String getVersionName(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19502, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        AppMethodBeat.i(143);
        String versionName = AppInfoUtil.getVersionName(context);
        AppMethodBeat.o(143);
        return versionName;
    }

    @Override
    public String getLocaleName() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19503, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        AppMethodBeat.i(161);
        // Only apps that APPUtil reports as IBU use the localization manager's current locale
        // name; all others get the fixed Chinese label.
        if (APPUtil.isIBUAPP()) {
            String localeName = IBULocaleManager.getInstance().getCurrentLocale().getLocaleName();
            // Each return path closes the AppMethodBeat bracket before returning.
            AppMethodBeat.o(161);
            return localeName;
        } else {
            AppMethodBeat.o(161);
            return "中文";
        }
    }

    @Override
    public boolean isIBUApp() {
        return false;
    }

    @Override
    public boolean isAPPForeground(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19504, new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        AppMethodBeat.i(169);
        boolean appOnForeground = FoundationContextHolder.isAppOnForeground();
        AppMethodBeat.o(169);
        return appOnForeground;
    }

    @Override
    public boolean isAPPNotifyEnabled() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19505, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        AppMethodBeat.i(178);
        // Any exception while querying the notification manager is printed and treated as
        // notifications enabled, so a failed query never reports them as off.
        try {
            boolean areNotificationsEnabled = NotificationManagerCompat
                    .from(FoundationContextHolder.getContext()).areNotificationsEnabled();
            AppMethodBeat.o(178);
            return areNotificationsEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(178);
            return true;
        }
    }

    @Override
    public void jumpToAPPDetail() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19506, new Class[0]).isSupported) {
            return;
        }

        AppMethodBeat.i(187);
        Context context = FoundationContextHolder.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this package through a package-scheme URI built from its package name.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The context here may not be an Activity, and Android rejects starting an activity from a
        // non-Activity context without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppMethodBeat.o(187);
    }

    @Override
    public List<Integer> getNoNeedInsertBizTypes(){

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19507, new Class[0]);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        AppMethodBeat.i(200);
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        List<Integer> results = Collections.emptyList();
        AppMethodBeat.o(200);
        return results;
    }

    @Override
    public boolean noNeedInsertCov(String clientID) {
        return false;
    }

    @Override
    public boolean useNewIMList() {
        return true;
    }

    @Override
    public boolean inIMPage() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19508, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        AppMethodBeat.i(207);
        // The answer comes from ShowPushConfig.isInIMPage, read on each call.
        boolean inIMPage = ShowPushConfig.isInIMPage();
        AppMethodBeat.o(207);
        return inIMPage;
    }
}
