package ctrip.android.imbridge.callback;

import ctrip.android.imbridge.model.voip.CTIMVoIPResult;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMVoIPCallback {
    void onVoIPBack(CTIMVoIPResult result);
}
