package com.ctrip.ct.debug;

import android.app.Activity;
import android.widget.Toast;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;

/** Debug builds: shows the URL a web page changed to. */
public class DebugTopActivityWindowManager {

    public static boolean enable() {
        return FoundationConfig.isDebuggable;
    }

    public static void show(Activity activity, String url) {
        Toast.makeText(activity, url, Toast.LENGTH_SHORT).show();
    }
}
