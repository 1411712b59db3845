/*
 * A WebView subclass that, on construction, turns on JavaScript, installs its own client and
 * registers the plugins of WebViewInitor's view config; the client then asks the business config
 * about each navigation and resource request and forwards load steps to the loading and result
 * listeners. The loadFailed flag is shared state: it is reset at each page start, set by a
 * main-frame error and read at finish to decide whether success is reported. Tasks queued with
 * pendingTask run once the view is shown again.
 */
package com.ctrip.ct.corpweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ctrip.ct.corpfoundation.base.LoadErrorInfo;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;
import com.ctrip.ct.corpweb.listener.H5Plugin;
import com.ctrip.ct.corpweb.listener.HybridBusinessConfig;
import com.ctrip.ct.corpweb.listener.HybridViewConfig;
import com.ctrip.ct.corpweb.uiwatch.CTUIWatch;
import com.ctrip.ct.corpweb.uiwatch.Watch;
import com.ctrip.ct.corpweb.uiwatch.WebviewWatchExecutor;
import com.ctrip.ct.leoma.WebViewLoadingListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's web view: registers the plugins of the installed HybridViewConfig as JavaScript
 * interfaces, asks the HybridBusinessConfig about each url, and reports load steps to its
 * listeners. Work for a page that is off screen waits until it shows again (pendingTask).
 */
public class CorpWebView extends WebView {
    /**
     * Tasks waiting for the view to be shown; they run in the order they were queued, each only
     * once.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    private WebViewLoadingListener loadingListener;
    private WVLoadResultListener loadResultListener;
    /**
     * True between a main-frame error and the next page start.
     */
    private boolean loadFailed;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public CorpWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new CorpWebViewClient());
        // Read at construction, so a config installed later with WebViewInitor.init does not reach
        // views already made; with no config, no plugins are added.
        HybridViewConfig config = WebViewInitor.getViewConfig();
        if (config != null) {
            if (config.enableRemoveInterface()) {
                // These are the system's own bridges, which pages could otherwise reach.
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            }
            // Copied into a new list so that adding the inner plugins does not change the list the
            // config returned.
            List<H5Plugin> plugins = new ArrayList<>(config.initJSInterface(this));
            plugins.addAll(config.initInnerJSInterface(this));
            for (H5Plugin plugin : plugins) {
                // Each plugin is exposed as window[name]; when two plugins share a name, only the
                // later one stays reachable.
                addJavascriptInterface(plugin, plugin.getPluginName());
            }
        }
    }

    public void setLoadingListener(WebViewLoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadResultListener(WVLoadResultListener listener) {
        loadResultListener = listener;
    }

    /** Whether the page is not on screen (not attached, or it or a parent hidden, e.g. a page under another). */
    public boolean isWebOffScreen() {
        return !isShown();
    }

    /** Runs task when the page is on screen again. */
    public void pendingTask(Runnable task) {
        pendingTasks.add(task);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown() && !pendingTasks.isEmpty()) {
            // The queue is copied and cleared before running, so a task that queues another does
            // not change the list being iterated; such a task waits for the next visibility
            // change.
            List<Runnable> tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    private class CorpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            HybridBusinessConfig config = WebViewInitor.getBusinessConfig();
            String url = request.getUrl().toString();
            // Returning true stops the web view from loading the url itself; the tab check runs
            // only when the login check declines the url, and with no business config every url
            // loads normally.
            return config != null && (config.checkRedirectLoginUrl(CorpWebView.this, url)
                    || config.checkRedirectTabUrl(CorpWebView.this, url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            HybridBusinessConfig config = WebViewInitor.getBusinessConfig();
            if (config != null && config.checkRequestUr(request.getUrl().toString())) {
                // An empty text response blocks the request; returning null lets the web view
                // fetch it as usual.
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            if (loadingListener != null) {
                loadingListener.showWebViewLoading();
            }
            if (loadResultListener != null) {
                loadResultListener.loadStart(url);
            }
            HybridBusinessConfig config = WebViewInitor.getBusinessConfig();
            if (config != null && url != null) {
                config.showDebugWindowWhenURLChanged(url);
            }
            // The page-render check of the screen the page loads in starts here.
            int key = WebviewWatchExecutor.getHashCode(CorpWebView.this, url);
            // A key of 0 starts no render check.
            if (key != 0) {
                CTUIWatch.getInstance().startWatch(CorpWebView.this, url, key, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors mark the page as failed; a failing image or script does not.
            if (request.isForMainFrame()) {
                loadFailed = true;
                CTUIWatch.getInstance().h5ErrorCallback(Watch.activityOf(getContext()));
                if (loadResultListener != null) {
                    loadResultListener.loadFailed(request.getUrl().toString(),
                            new LoadErrorInfo(error.getErrorCode(), String.valueOf(error.getDescription())));
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingListener != null) {
                loadingListener.hideWebViewLoading();
            }
            if (loadResultListener != null) {
                loadResultListener.onPageFinished(url);
                // onPageFinished is reported even after an error, while loadSuccess follows only a
                // load with no main-frame error.
                if (!loadFailed) {
                    loadResultListener.loadSuccess(url);
                }
            }
        }
    }
}
