/*
 * Debug messages go through LogUtils.d, obeying the config's print switch.
 */
package com.ctrip.lib.speechrecognizer.v2.util;

import com.ctrip.lib.speechrecognizer.utils.LogUtils;

public class DebugLog {

    public static void log(String msg) {
        LogUtils.d(msg);
    }
}
