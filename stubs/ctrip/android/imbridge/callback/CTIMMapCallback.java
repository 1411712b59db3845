package ctrip.android.imbridge.callback;

import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.map.MapModel;

/** Stand-in for an IM bridge callback: the IM SDK or UI hands one in and the app helper answers through it. */
public interface CTIMMapCallback {
    void onResult(ErrorCode code, MapModel model);
}
