/*
 * Static holder for the view and business configs; init replaces both at once, and a null for
 * either turns that part off in CorpWebView, which reads the view config at construction and the
 * business config on each request.
 */
package com.ctrip.ct.corpweb;

import com.ctrip.ct.corpweb.listener.HybridBusinessConfig;
import com.ctrip.ct.corpweb.listener.HybridViewConfig;

/** Holds the app's web-view configs; every CorpWebView reads them when it is made. */
public class WebViewInitor {
    private static HybridViewConfig viewConfig;
    private static HybridBusinessConfig businessConfig;

    public static void init(HybridViewConfig hybridViewConfig, HybridBusinessConfig hybridBusinessConfig) {
        viewConfig = hybridViewConfig;
        businessConfig = hybridBusinessConfig;
    }

    public static HybridViewConfig getViewConfig() {
        return viewConfig;
    }

    public static HybridBusinessConfig getBusinessConfig() {
        return businessConfig;
    }
}
