package com.ctrip.ct.common.corp.listener;

import android.webkit.ValueCallback;

/** A web page screen: its URL, and script run in its page. */
public interface IWebFragmentListener {

    String getUrl();

    void executeJS(String js, ValueCallback<String> callback);
}
