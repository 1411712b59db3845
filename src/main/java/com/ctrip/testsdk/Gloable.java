package com.ctrip.testsdk;

import android.content.Context;

/**
 * The test SDK's globals, written by CTestSDKConfig.
 */
public class Gloable {

    public static Context g_Context;
    public static String g_AppId;
}
