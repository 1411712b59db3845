package com.ctrip.ct.corpweb.uiwatch;

/** Network facts added to each render-check log. */
public interface CTUIWatchLogInfoProvider {

    Object getNetworkStatus();

    boolean isNetworkValid();
}
