package com.ctrip.ct.corpweb.webmanager;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.corpweb.uiwatch.CTUIWatch;
import com.ctrip.ct.corpweb.uiwatch.WebviewWatchExecutor;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

/**
 * Preloads ("hot" web) the page a navigation is about to open, so that the container that opens
 * it next takes the web view that already loads it.
 */
public class HotWebManager {
    private static final Map<String, CorpWebView> HOT_WEBS = new HashMap<>();

    public static void loadHotWeb(String site, boolean showLoading, boolean immersive) {
        String url = CorpEngine.getEntireUrl(site);
        if (TextUtils.isEmpty(url) || HOT_WEBS.containsKey(url)) {
            return;
        }
        // The container that takes the page sets its screen as the base context.
        CorpWebView webView = new CorpWebView(new MutableContextWrapper(FoundationContextHolder.getContext()));
        webView.loadUrl(url);
        HOT_WEBS.put(url, webView);
    }

    /** A page for url over its preloaded web view, or over a new one that starts loading it. */
    public static WebViewComponent createWebFragment(Context context, String url, Object extra) {
        CorpWebView webView = HOT_WEBS.remove(url);
        if (webView == null) {
            webView = new CorpWebView(context);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            // The preloaded page began loading before this screen existed, so its render check
            // starts here.
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            CTUIWatch.getInstance().startWatch(webView, url, WebviewWatchExecutor.getHashCode(webView, url), null);
        }
        return WebViewComponent.create(webView, url);
    }
}
