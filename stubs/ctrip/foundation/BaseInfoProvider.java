package ctrip.foundation;

import org.json.JSONObject;

/** Stand-in for the platform foundation's host-app info hook, handed to FoundationLibConfig.init. */
public abstract class BaseInfoProvider {

    public abstract String getPushToken();

    public abstract String getFcmPushToken();

    /** The user-agent tag: the app's brand and version. */
    public String getUserAgentTag() {
        return FoundationLibConfig.brand + "_" + FoundationLibConfig.versionName;
    }

    public abstract String getClientID();

    public abstract boolean getPrivacyRestrictedMode();

    public abstract JSONObject getMobileConfigModelByCategory(String category);

    public abstract String getUserId();

    public abstract String getUserAuth();

    public abstract String getUserSAuth();
}
