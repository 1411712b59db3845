package ctrip.android.imbridge.callback;

import ctrip.android.imbridge.model.ErrorCode;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMPlusSelfHelpCallback<T> {
    void onResult(ErrorCode code, T model);
}
