package ctrip.foundation;

import android.content.Context;

/** Stand-in for the platform foundation's set-up: keeps the app's identity and its info provider. */
public class FoundationLibConfig {

    static String appId;
    static String packageName;
    static String versionName;
    static String innerVersion;
    static String systemCode;
    static String brand;
    static String sourceId;
    static BaseInfoProvider baseInfoProvider;

    public static void init(Context context, String appId, String packageName, String versionName, String innerVersion,
                            String systemCode, String brand, String sourceId, BaseInfoProvider provider) {
        FoundationContextHolder.setContext(context);
        FoundationLibConfig.appId = appId;
        FoundationLibConfig.packageName = packageName;
        FoundationLibConfig.versionName = versionName;
        FoundationLibConfig.innerVersion = innerVersion;
        FoundationLibConfig.systemCode = systemCode;
        FoundationLibConfig.brand = brand;
        FoundationLibConfig.sourceId = sourceId;
        FoundationLibConfig.baseInfoProvider = provider;
    }

    public static String sourceId() {
        return sourceId;
    }

    public static String systemCode() {
        return systemCode;
    }

    public static String innerVersion() {
        return innerVersion;
    }

    public static BaseInfoProvider getBaseInfoProvider() {
        return baseInfoProvider;
    }
}
