package com.ctrip.ct.corpfoundation.base;

/** Holds the app's info provider (set at start). */
public class BaseInfo {

    private static BaseInfoProvider provider;

    public static void setBaseInfoProvider(BaseInfoProvider baseInfoProvider) {
        provider = baseInfoProvider;
    }
}
