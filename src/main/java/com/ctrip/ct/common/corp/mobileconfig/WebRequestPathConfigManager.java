package com.ctrip.ct.common.corp.mobileconfig;

/** Switches of the web-request path report (remote config), as received. */
public class WebRequestPathConfigManager {

    public static boolean enableSameDomainReport;
}
