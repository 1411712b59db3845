package com.ctrip.ct.corpweb.listener;

import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpweb.CorpWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * A JavaScript bridge object that a CorpWebView registers for its pages, under its plugin name.
 */
public class H5Plugin {
    protected final CorpWebView webView;

    public H5Plugin(CorpWebView webView) {
        this.webView = webView;
    }

    /** The name the page reaches this plugin by: window[name]. */
    public String getPluginName() {
        return getClass().getSimpleName();
    }

    /** Records that the page called a plugin method, with what it sent. */
    public void logPluginInvoke(String event, String param) {
        Map<String, Object> data = new HashMap<>();
        data.put("param", param);
        data.put("plugin", getPluginName());
        data.put("url", webView == null ? "" : webView.getUrl());
        CtripActionLogUtil.logDevTrace(event, data);
    }
}
