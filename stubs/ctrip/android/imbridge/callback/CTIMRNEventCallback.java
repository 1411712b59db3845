package ctrip.android.imbridge.callback;

import org.json.JSONObject;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMRNEventCallback {
    void invokeResponseCallback(String eventName, JSONObject data);
}
