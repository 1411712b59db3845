package ctrip.android.imbridge.callback;

import org.json.JSONObject;

import ctrip.android.imbridge.model.ErrorCode;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMH5BusinessCallback {
    void onResult(ErrorCode code, JSONObject data, String message);
}
