package ctrip.android.imbridge.model.mobileconfig;

/** Stand-in for an IM bridge model shared between the IM SDK/UI and the app helpers. */
public class ConfigModel {
    public String configCategory;
    public String configContent;
}
