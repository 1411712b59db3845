package com.ctrip.ct.corpweb.uiwatch;

/** Told when a page's render check starts and when it has a result. */
public interface WatchCallback {

    void startCheck();

    void callback(WatchEntry watchEntry);
}
