package com.ctrip.ct.common.corp.config;

/** App-wide settings. */
public class Config {

    /** The language the app shows, e.g. "zh-CN" or "en-US". */
    public static String CURRENT_LANGUAGE = "zh-CN";
}
