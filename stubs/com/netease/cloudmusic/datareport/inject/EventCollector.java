package com.netease.cloudmusic.datareport.inject;

import android.view.View;

/**
 * Stand-in for the data-report SDK's click hooks (served by no registry), which its build plug-in
 * weaves into click handlers. Reports have no collector here, so the hooks do nothing.
 */
public class EventCollector {

    public static void onViewPreClickedStatic(View view) {
    }

    public static void trackViewOnClick(View view) {
    }
}
