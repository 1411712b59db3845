package ctrip.android.imlib.sdk.implus.ai;

/** Stand-in for the IM SDK's user home-page link. */
public class C2CUserUrl {
    public String appUrl;
}
