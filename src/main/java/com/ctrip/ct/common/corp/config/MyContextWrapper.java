package com.ctrip.ct.common.corp.config;

import android.content.Context;

import com.ctrip.ct.corpfoundation.config.FoundationConfig;

/** The context for the app's texts (the application context). */
public class MyContextWrapper {

    public static Context getContextWrapper() {
        return FoundationConfig.appContext;
    }
}
