package com.ctrip.ct.corpweb.uiwatch;

import android.app.Activity;
import android.webkit.WebView;

/** Runs the web side of the render check; the key of a web view's check is its activity's. */
public class WebviewWatchExecutor {

    /** Script of the page-content check the web page runs. */
    public interface UIWatchJSProvider {
    }

    private static final WebviewWatchExecutor INSTANCE = new WebviewWatchExecutor();
    private UIWatchJSProvider jsProvider;

    public static WebviewWatchExecutor instance() {
        return INSTANCE;
    }

    public void setUIWatchJsProvider(UIWatchJSProvider provider) {
        jsProvider = provider;
    }

    /** The check key of the web view (its activity's hash code), or 0 without an activity. */
    public static int getHashCode(WebView webView, String targetPageRef) {
        Activity activity = Watch.activityOf(webView == null ? null : webView.getContext());
        return activity != null ? activity.hashCode() : 0;
    }
}
