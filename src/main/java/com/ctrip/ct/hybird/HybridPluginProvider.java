package com.ctrip.ct.hybird;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.listener.H5Plugin;
import com.ctrip.ct.hybird.plugin.H5FacePlugin;
import com.ctrip.ct.hybird.plugin.H5FeedBackPlugin;
import com.ctrip.ct.hybird.plugin.H5NativeMapPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's web plugins, made for each web view (BaseLibsInit hands them to WebViewInitor). */
public class HybridPluginProvider {
    private final CorpWebView corpWebView;

    public HybridPluginProvider(CorpWebView corpWebView) {
        this.corpWebView = corpWebView;
    }

    public List<H5Plugin> initJSInterface() {
        return new ArrayList<>(Arrays.asList(new H5FacePlugin(corpWebView), new H5FeedBackPlugin(corpWebView),
                new H5NativeMapPlugin(corpWebView)));
    }

    /** The app has no inner-page-only plugins. */
    public List<H5Plugin> initInnerJSInterface() {
        return new ArrayList<>();
    }
}
