/*
 * A Fragment that shows one CorpWebView, either handed in by create or built lazily in
 * onCreateView, and keeps its url and its index in the container's stack. Calls that reach the web
 * view do nothing while it is null, and a result listener set before the view exists is applied
 * when the view is built.
 */
package com.ctrip.ct.corpweb;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ctrip.ct.common.corp.listener.IWebFragmentListener;
import com.ctrip.ct.corpfoundation.listener.WVLoadResultListener;

/**
 * One web page of a web container: a fragment around a CorpWebView, with its index in the
 * container's page stack.
 */
public class WebViewComponent extends Fragment implements IWebFragmentListener {
    private CorpWebView webView;
    private String url;
    private int index;
    private WVLoadResultListener loadResultListener;

    /** A page over webView, which already loads (or has loaded) url. */
    public static WebViewComponent create(CorpWebView webView, String url) {
        WebViewComponent component = new WebViewComponent();
        component.webView = webView;
        component.url = url;
        return component;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A web view built here gets the stored listener and loads the stored url; one handed in
        // by create is reused as it is.
        if (webView == null) {
            webView = new CorpWebView(requireContext());
            webView.setLoadResultListener(loadResultListener);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        // A reused web view may still sit in an earlier parent, and a view can have only one
        // parent, so it is detached before being returned.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    public int index() {
        return index;
    }

    public void updateIndex(int index) {
        this.index = index;
    }

    /** The page's current url, or the one it was opened with. */
    public String getUrl() {
        // Falls back to the stored url before the web view exists or before it reports a url of
        // its own.
        return webView != null && webView.getUrl() != null ? webView.getUrl() : url;
    }

    public void setSiteUrl(String url) {
        this.url = url;
    }

    public Fragment getFragment() {
        return this;
    }

    public CorpWebView getWebViewListener() {
        return webView;
    }

    /**
     * Only turns the background transparent; passing false does not restore an earlier colour.
     */
    public void setRootViewTransparent(boolean transparent) {
        if (transparent && webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setLoadResultListener(WVLoadResultListener listener) {
        loadResultListener = listener;
        if (webView != null) {
            webView.setLoadResultListener(listener);
        }
    }

    public void initWebView(String url, Object extra) {
        // Before the view exists this only stores url, for onCreateView to load.
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void onWebResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void executeJS(String script, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, callback);
        }
    }

    /** Goes one step back in the page's own history; false when there is none. */
    public Boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
