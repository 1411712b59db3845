/*
 * Registers a WenDao plugin with the React Native plugin manager when the bundle is created, and
 * answers the "wenDao/openView" data job by starting AiSearchActivity. The job reads an optional
 * JSON string from the first parameter and copies district, source and initial input into the
 * launch Intent. Before launching it may redirect an unlogged user to login, and it sends a trace
 * event. Each method first lets the Robust patch proxy take over the call, and wraps its own body
 * in paired AppMethodBeat.i/o markers that every return path closes.
 */
package ctrip.android.wendao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.wendao.helper.AiLoginUtils;
import ctrip.android.wendao.helper.SearchAiTraceUtils;
import ctrip.android.wendao.helper.SearchCommonHelper;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class WenDaoBusObject extends BusObject {
    /**
     * Only this bizName is handled by doDataJob; any other name returns null.
     */
    private static final String OPEN_WEN_DAO = "wenDao/openView";
    private static final String USE_WEN_DAO_STATE = "1";
    public static final String LAST_PAGE_ID = "lastPageId";
    /**
     * Read by PatchProxy.proxy; when a patch reports isSupported, the patched result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WenDaoBusObject(String bundleName) {
        super(bundleName);
    }

    @Override
    public void onBundleCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40911, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(12188);
        // Exposes CRNWenDaoPlugin to React Native pages once this bundle exists.
        CRNPluginManager.get().registFunctions(Arrays.asList(new CRNPlugin[]{new CRNWenDaoPlugin()}));
        AppMethodBeat.o(12188);
    }

    /**
     * The URL and async entry points do nothing, so this bus object is reached only through
     * doDataJob.
     */
    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, BusObject.AsyncCallResultListener asyncCallResultListener, Object... params) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... params) {
        int districtId;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bizName, params}, this, changeQuickRedirect, false, 40912, new Class[]{Context.class, String.class, Object[].class});
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        AppMethodBeat.i(12189);
        new StringBuilder("doDataJob: bizName = ").append(bizName).append(" param = ").append(params);
        if (OPEN_WEN_DAO.equals(bizName)) {
            Intent intent = new Intent();
            String jsonParam = "";
            String sourceFrom = jsonParam;
            // A missing or non-String first parameter still opens the page, with district 0 and an
            // empty jsonParam for the trace.
            if (params == null || params.length <= 0 || !(params[0] instanceof String)) {
                intent.putExtra("viewDistrictId", 0);
                districtId = 0;
            } else {
                jsonParam = (String) params[0];
                districtId = 0;
                try {
                    // Only this constructor can throw JSONException here, because the opt* getters
                    // fall back to 0 or "" for missing keys. For example,
                    // {"districtid":2,"sourcefrom":"home"} yields viewDistrictId 2,
                    // source_from_tag "home" and an empty initInput.
                    JSONObject json = new JSONObject(jsonParam);
                    int parsedDistrictId = json.optInt("districtid");
                    intent.putExtra("viewDistrictId", parsedDistrictId);
                    String parsedSourceFrom = json.optString("sourcefrom");
                    intent.putExtra("source_from_tag", parsedSourceFrom);
                    String initInput = json.optString("initInput");
                    intent.putExtra("initInput", SearchCommonHelper.getNotNullStr(initInput));
                    // The login gate applies only when usewendao equals "1", ignoring case;
                    // otherwise the page opens for any user.
                    if (SearchCommonHelper.equalsIgnoreCase(json.optString("usewendao"), "1")) {
                        if (AiLoginUtils.isUserLogin()) {
                            // The current UBT page id is passed on as lastPageId so the new page
                            // knows its origin.
                            if (UBTMobileAgent.getInstance().getPageID() != null) {
                                intent.putExtra(LAST_PAGE_ID, UBTMobileAgent.getInstance().getPageID());
                            }
                        } else {
                            // Not logged in: send the user to login instead of opening the page
                            AiLoginUtils.jumpToLogin();
                            Object noResult = null;
                            AppMethodBeat.o(12189);
                            return noResult;
                        }
                    }
                    // The locals are set only after parsing succeeds, so the catch branch traces
                    // district 0 and an empty source.
                    districtId = parsedDistrictId;
                    sourceFrom = parsedSourceFrom;
                } catch (JSONException e) {
                    e.printStackTrace();
                    SearchAiTraceUtils.wenDaoBus(jsonParam, districtId, sourceFrom, "bus", 0, false);
                    intent.setClass(context, AiSearchActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.wendao_enter_anim, 0);
                    Boolean errorResult = Boolean.valueOf(true);
                    AppMethodBeat.o(12189);
                    return errorResult;
                }
            }
            // This launch path needs context to be an Activity, because of the cast used for the
            // enter animation.
            SearchAiTraceUtils.wenDaoBus(jsonParam, districtId, sourceFrom, "bus", 0, false);
            intent.setClass(context, AiSearchActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.wendao_enter_anim, 0);
            Boolean result = Boolean.valueOf(true);
            AppMethodBeat.o(12189);
            return result;
        }
        // A null result lets the caller tell an unhandled bizName, or a login redirect, apart from
        // the true returned after a launch.
        Object unhandled = null;
        AppMethodBeat.o(12189);
        return unhandled;
    }

    @Override
    public String getHost() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40910, new Class[0]);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        AppMethodBeat.i(12187);
        // Adds no behaviour of its own beyond the patch check and trace markers around the
        // parent's host.
        String host = super.getHost();
        AppMethodBeat.o(12187);
        return host;
    }
}
