package ctrip.android.imlib.sdk.config;

/** Stand-in for the IM SDK's start options. */
public class IMSDKOptions {
    public boolean debug;
}
