package com.ctrip.ct.corpweb.listener;

import androidx.annotation.NonNull;

import com.ctrip.ct.corpweb.CorpWebView;

import java.util.List;

/** The app's web-view set-up, installed with WebViewInitor.init: the plugins each web view gets. */
public interface HybridViewConfig {
    @NonNull
    List<H5Plugin> initJSInterface(@NonNull CorpWebView corpWebView);

    @NonNull
    List<H5Plugin> initInnerJSInterface(@NonNull CorpWebView corpWebView);

    boolean enableRemoveInterface();
}
