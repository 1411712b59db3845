package ctrip.foundation.config;

import ctrip.foundation.FoundationLibConfig;

/** Stand-in for the platform foundation's app info: what FoundationLibConfig.init was given. */
public class AppInfoConfig {

    public static String getSourceId() {
        return FoundationLibConfig.sourceId();
    }

    public static String getSystemCode() {
        return FoundationLibConfig.systemCode();
    }

    public static String getAppInnerVersionCode() {
        return FoundationLibConfig.innerVersion();
    }

    /** The signed-in user's id from the host app, or "" when none. */
    public static String getUserId() {
        String userId = FoundationLibConfig.getBaseInfoProvider() == null ? null : FoundationLibConfig.getBaseInfoProvider().getUserId();
        return userId == null ? "" : userId;
    }
}
