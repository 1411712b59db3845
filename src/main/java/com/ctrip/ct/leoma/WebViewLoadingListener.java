package com.ctrip.ct.leoma;

/** Told when a web view starts and stops showing its loading view. */
public interface WebViewLoadingListener {
    void showWebViewLoading();

    void hideWebViewLoading();
}
