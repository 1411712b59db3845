package ctrip.android.imlib.sdk.implus.ai;

/** Stand-in for the IM SDK's product card model (a browsed or favourite product), parsed from JSON. */
public class AIProductInfo {
}
