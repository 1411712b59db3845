package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;

/**
 * The application context of the phone SDK. CommonUtils.setContext fills it.
 */
public class FoundationContextHolder {
    public static Context context;
}
