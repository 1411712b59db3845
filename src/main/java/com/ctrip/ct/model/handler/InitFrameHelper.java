/*
 * Routes a page-load request from the main web container to the right screen and logs each step.
 * resolveDetail reads the target site and direction from the InitFrame, marks delayed jumps, then
 * on the UI thread chooses what to do: open a map, go to login, return to a page already in the
 * stack, reuse the current WebViewActivity, step back, or open a new web container. startHotWeb
 * preloads the target before most forward navigations. gotoLogin and goBackHistoryUrl are also
 * public entry points, and logInitFrameEvent writes the shared logMap, whose "status" is
 * overwritten by each call.
 */
package com.ctrip.ct.model.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ctrip.ct.common.corp.base.BaseCorpWebActivity;
import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.common.corp.mobileconfig.CorpDelayTransConfig;
import com.ctrip.ct.common.corp.mobileconfig.CorpSwitchConfigManager;
import com.ctrip.ct.common.corp.utils.OpenURLUtils;
import com.ctrip.ct.config.IMSDKManager;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.corpweb.WebNaviStackManager;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.corpweb.homeTab.HomeTabManager;
import com.ctrip.ct.corpweb.webcache.OfflineResourceLoader;
import com.ctrip.ct.corpweb.webmanager.HotWebManager;
import com.ctrip.ct.corpweb.webmanager.WVLoadMonitor;
import com.ctrip.ct.corpweb.webmanager.WebBackManager;
import com.ctrip.ct.deskwidget.CorpDeskWidgetManager;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.ride.WebMapActivity;
import com.ctrip.ct.ride.view.H5NativeMapFragment;
import com.ctrip.ct.ride.view.WebMapBaseActivity;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.util.BadgeManager;
import com.ctrip.ct.util.GotoHomeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.common.CommonHolder;
import ctrip.android.common.LoginConfig;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  主Web容器处理loadInitFrame事件分发
 */
public class InitFrameHelper {
    /**
     * Tag string; no code in this class reads it.
     */
    private static String TAG = "InitFrameHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Expects a non-null InitFrame because getFrame() is called on it directly. Setup work runs on
     * the calling thread, and all routing is posted to the UI thread, so this method returns
     * before any navigation happens.
     */
    public static void resolveDetail(final InitFrame outData) {
        // If the PatchProxy dispatch reports the call as handled, the rest of the method is
        // skipped; every method here starts with the same guard.
        if (PatchProxy.proxy(new Object[]{outData}, null, changeQuickRedirect, true, 6335,
                new Class[]{InitFrame.class}).isSupported) {
            return;
        }
        final FrameInfo frameInfo = outData.getFrame();
        // With no frame the site is the empty string, so the checks and logs below still get a
        // non-null value.
        final String site = frameInfo != null ? frameInfo.getSite() : "";
        final boolean isBackward = outData.isBackward();
        // Load timing is started only for forward loads; back navigation reuses pages that are
        // already loaded.
        if (!isBackward) {
            WVLoadMonitor.containerStart(site);
        }
        // One map is shared by every log call in this request, and the UI-thread runnable keeps
        // adding keys such as supportsBackToSpecifiedPage to it.
        final Map<String, Object> logMap = new HashMap<>();
        logMap.put("url", site);
        logMap.put("isBackward", String.valueOf(isBackward));

        if (isBackward) {
            logMap.put("index", String.valueOf(outData.getIndex()));
        } else {
            // Delayed jump is set only for forward loads where the caller has not disabled it and
            // the config allows it for this site; startHotWeb later reads isDelayJump to decide
            // how the preload behaves.
            if (!outData.isDisableDelayJump() && CorpDelayTransConfig.allowDelayJump(site)) {
                logMap.put("delayJump", true);
                outData.setDelayJump(true);
            }
        }
        logInitFrameEvent("init frame start", site, logMap);
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6342,
                        new Class[0]).isSupported) {
                    return;
                }
                // The backToIndex switch applies only when the remote config holds that key and it
                // is true, and the frame's backToIndex is the string "-1"; then every activity
                // above HomeActivity is popped before routing continues.
                if (CorpSwitchConfigManager.config != null && CorpSwitchConfigManager.config.has("backToIndex")) {
                    try {
                        boolean backToIndex = CorpSwitchConfigManager.config.optBoolean("backToIndex");
                        if (frameInfo != null && backToIndex) {
                            if (!TextUtils.isEmpty(frameInfo.getBackToIndex()) && frameInfo.getBackToIndex().equals("-1")) {
                                ActivityStack.Instance().popAllUntilTheOneClass(HomeActivity.class);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The activity in front when the runnable runs, not when resolveDetail was called;
                // every branch below is chosen from its type.
                Activity activity = FoundationConfig.currentActivity();
                /* 判断是否需要跳转到地图 */
                if (outData.getOpenMixMapData() != null) {
                    // The map branch replaces the request's frame with one whose site is the URL
                    // built from the map data, and writes that URL back into the map data passed
                    // to the map screen.
                    int source;
                    String url;
                    try {
                        JSONObject mapData = outData.getOpenMixMapData();
                        source = mapData.optInt("source");
                        url = H5NativeMapFragment.Companion.handleUrl(mapData);

                        // Shadows the outer frameInfo, so only this branch sees the new frame, and
                        // the outer site used for logging stays unchanged.
                        FrameInfo frameInfo = new FrameInfo();
                        frameInfo.setSite(url);
                        outData.setFrame(frameInfo);
                        mapData.put("url", url);
                        outData.setOpenMixMapData(mapData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON failure stops the request here, so no preload and no map screen
                        // are started.
                        return;
                    }
                    if (url != null) {
                        startHotWeb(outData);
                        // Source 1 opens WebMapActivity and any other value, including a missing
                        // one read as 0, opens WebMapBaseActivity.
                        Class activityClass = source == 1 ? WebMapActivity.class : WebMapBaseActivity.class;
                        // The preload above still runs when there is no live activity, but the map
                        // screen is started only from an activity that is not finishing.
                        if (activity != null && !activity.isFinishing()) {
                            Intent intent = new Intent(activity, activityClass);
                            intent.putExtra("param", outData.getOpenMixMapData().toString());
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // The home tab animation is stopped before any of the exits below.
                    Activity act = CorpActivityNavigator.getInstance().getHomeActivity();
                    if (act != null) {
                        ((HomeActivity) act).stopTabAnimation();
                    }
                    // If going home intercepts this site, routing ends here.
                    if (GotoHomeManager.needGotoHomeIntercepted(site)) {
                        return;
                    }
                    if (CorpEngine.getInstance().isLoadLoginUrl(site)) { // 登录URL处理
                        // Login URLs are passed to gotoLogin, which opens the login page after 600
                        // ms.
                        gotoLogin(site, outData, 600);
                        return;
                    }
                    // Only forward loads are checked for interception and for a page that already
                    // exists; back loads skip straight to the container checks.
                    if (!isBackward) {
                        String url = CorpEngine.getEntireUrl(site);
                        if (OpenURLUtils.openIntercepted(site, outData.getBar())) { // 访问的URL异常或者对即将访问的URL拦截处理
                            return;
                        }
                        // 如果栈已经有，直接跳到已有的Web
                        WebViewComponent webViewComponent = WebBackManager.supportsBackToSpecifiedPage(url);
                        // A page already in the stack with index 0 or more is reused by going back
                        // to it, so no new container is opened.
                        if (webViewComponent != null) {
                            final int index = webViewComponent.index();
                            if (index >= 0) {
                                logMap.put("supportsBackToSpecifiedPage", true);
                                logInitFrameEvent("go back history url", site, logMap);
                                goBackHistoryUrl(webViewComponent.getActivity(), url, index);
                                logInitFrameEvent("finish web navigation", url, logMap);
                                return;
                            }
                        }
                    }

                    // From home a new WebViewActivity is always opened through the router, with
                    // the InitFrame passed as the serializable "pageData" extra.
                    if (activity instanceof HomeActivity) { // we need open a new web container
                        logInitFrameEvent("ready leave home", site, logMap);
                        startHotWeb(outData);
                        ARouter.getInstance().build("/Business/WebViewActivity").withSerializable("pageData", outData).navigation();
                        logInitFrameEvent("finish leave home", site, logMap);
                    } else if (activity instanceof WebViewActivity && !activity.isFinishing()) {
                        // Index 0 on a live WebViewActivity means the home page, so routing goes
                        // home and does not navigate the web view.
                        if (outData.getIndex() == 0) {
                            GotoHomeManager.gotoHome(0);
                            return;
                        }
                        logInitFrameEvent("ready web navigation", site, logMap);
                        if (isBackward) { //回退不预加载 并始终复用当前Web
                            ((WebViewActivity) activity).startNavigation(outData);
                            logInitFrameEvent("finish web navigation", site, logMap);
                        } else {
                            startHotWeb(outData);
                            // Forward loads that reuse the current container start load timing
                            // again after the preload.
                            WVLoadMonitor.containerStart(site);
                            //其他web复用当前web容器
                            ((WebViewActivity) activity).startNavigation(outData);
                            logInitFrameEvent("finish web navigation", site, logMap);
                        }
                    } else if (activity instanceof SimpleWebViewActivity && !activity.isFinishing() && outData.isBackward()) {
                        ((SimpleWebViewActivity) activity).finishActivity();
                    } else if (isBackward && activity instanceof BaseCorpWebActivity) {
                        // On a back load, Integer.MAX_VALUE goes back with -1 through
                        // backToSpecifiedWeb, 0 returns home, and any other index is passed to
                        // WebNaviStackManager; for example, index 2 becomes backToIndex(activity,
                        // 2).
                        int index = outData.getIndex();
                        if (index == Integer.MAX_VALUE) {
                            ((BaseCorpWebActivity) activity).backToSpecifiedWeb(-1, null);
                        } else if (index == 0) {
                            GotoHomeManager.returnHome();
                        } else {
                            WebNaviStackManager.backToIndex((BaseCorpWebActivity) activity, index);
                        }
                    } else { // we need open a new web container
                        // Reached when no branch above matched, such as a finishing web activity
                        // or a non-web screen; the finishing case is only logged and a new
                        // container is still opened.
                        if (activity instanceof BaseCorpWebActivity && activity.isFinishing()) {
                            logInitFrameEvent("current web isFinishing", site, logMap);
                        }
                        logInitFrameEvent("ready open new web", site, logMap);
                        startHotWeb(outData);
                        // Unlike the home branch, this navigation is given the current activity as
                        // its context, which may be null.
                        ARouter.getInstance().build("/Business/WebViewActivity").withSerializable("pageData", outData).navigation(activity);
                        logInitFrameEvent("finish open new web", site, logMap);
                        if (!isBackward) {
                            WVLoadMonitor.containerStart(site); // start
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call overwrites the "status" key in the shared map and sends the whole map as one dev
     * trace; the site is used only to build a local key.
     */
    private static void logInitFrameEvent(String event, String site, Map<String, Object> logMap) {
        if (PatchProxy.proxy(new Object[]{event, site, logMap}, null, changeQuickRedirect, true, 6336,
                new Class[]{String.class, String.class, Map.class}).isSupported) {
            return;
        }
        logMap.put("status", event);
        String pageStatusKey = event + ' ' + site;
        CtripActionLogUtil.logDevTrace("o_leoma_invoke_init_frame", logMap);
    }

    /**
     * Preloads only on forward requests whose frame has a non-empty site.
     */
    private static void startHotWeb(InitFrame outData) {
        if (PatchProxy.proxy(new Object[]{outData}, null, changeQuickRedirect, true, 6337,
                new Class[]{InitFrame.class}).isSupported) {
            return;
        }
        if (outData != null && !outData.isBackward() && outData.getFrame() != null && !TextUtils.isEmpty(outData.getFrame().getSite())) {
            String url = outData.getFrame().getSite();
            // The loading flag is true only when the request is a delayed jump and its frame asks
            // for loading; the immersive flag comes from the request.
            boolean useImmersive = outData.isSupportImmersive();
            // 预加载Web
            HotWebManager.loadHotWeb(url, outData.isDelayJump() && outData.getFrame().isNeedLoading(), useImmersive);
        }
    }

    // Session过期的URL登录
    public static void gotoLogin(final String site, final InitFrame outData, final int overTime) {
        if (PatchProxy.proxy(new Object[]{site, outData, new Integer(overTime)}, null, changeQuickRedirect, true, 6338,
                new Class[]{String.class, InitFrame.class, Integer.TYPE}).isSupported) {
            return;
        }
        LoginConfig.updateLoginStatusFlag(false);
        CommonHolder.USER_ID = "";
        ThreadUtils.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6343,
                        new Class[0]).isSupported) {
                    return;
                }
                // The route is picked when the delayed runnable runs. A BusinessActivity or
                // SimpleWebViewActivity in front opens a WebViewActivity route, and any other
                // activity opens a SimpleWebViewActivity route. Either way the URL is passed with
                // isLoginUrl set to true.
                String routerPath = (FoundationConfig.currentActivity() instanceof BusinessActivity || FoundationConfig.currentActivity() instanceof SimpleWebViewActivity) ?
                        "/Business/WebViewActivity" : "/Business/SimpleWebViewActivity";
                ARouter.getInstance().build(routerPath)
                        .withSerializable("pageData", outData)
                        .withString("url", site)
                        .withBoolean("isLoginUrl", true)
                        .navigation(CorpActivityNavigator.getInstance().currentWebActivity());
            }
        }, overTime);
        // Logging the requested URL and, when it is a WebViewComponent, the current web view's URL
        // is wrapped so a failure here cannot stop the cleanup below.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("requestUrl", site);
            BaseCorpWebActivity activity = CorpActivityNavigator.getInstance().currentWebActivity();
            if (activity != null && activity.getCurrentWebView() != null && activity.getCurrentWebView() instanceof WebViewComponent) {
                map.put("webviewUrl", ((WebViewComponent) activity.getCurrentWebView()).getUrl());
            }
            CtripActionLogUtil.logDevTrace("o_corp_load_login_Page", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // session 过期 卸载IMService
        IMSDKManager.unRegisterIMService(null);
        CorpDeskWidgetManager.notifyDeskWidgetUpdate(FoundationContextHolder.context);
        HomeTabManager.clearCache();
        OfflineResourceLoader.clearCache();
        BadgeManager.resetBadge(FoundationConfig.appContext);
    }

    /**
     * Works only for a live WebViewActivity and does nothing for any other activity or null. It
     * brings that activity to the top and sends it a backward InitFrame carrying the target index
     * and URL.
     */
    public static void goBackHistoryUrl(Activity activity, String url, int index) {
        if (PatchProxy.proxy(new Object[]{activity, url, new Integer(index)}, null, changeQuickRedirect, true, 6339,
                new Class[]{Activity.class, String.class, Integer.TYPE}).isSupported) {
            return;
        }
        if (activity != null && !activity.isFinishing() && activity instanceof WebViewActivity) {
            // Activities above the target are popped only when it is not already the current one.
            if (ActivityStack.Instance().curr() != activity) {
                // 回退到该界面
                ActivityStack.Instance().popAllUntilTheOne(activity);
            }
            // A new InitFrame is built with no frame set, so the web view takes the target from
            // the history URL and index.
            InitFrame initFrame = new InitFrame();
            initFrame.setBackward(true); // if is backward, set history url
            initFrame.setIndex(index);
            initFrame.setHistoryBackUrl(url);
            ((WebViewActivity) activity).startNavigation(initFrame);
        }
    }
}
