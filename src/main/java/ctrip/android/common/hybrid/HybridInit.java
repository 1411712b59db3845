package ctrip.android.common.hybrid;

import android.webkit.WebView;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;

/** Hybrid (H5) set-up: web pages can be inspected in debuggable builds. */
public class HybridInit {

    public static void initHybrid() {
        WebView.setWebContentsDebuggingEnabled(FoundationConfig.isDebuggable);
    }
}
