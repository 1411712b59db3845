package ctrip.android.imbridge.helper;

import android.content.Context;

import ctrip.android.imbridge.callback.CTIMMapCallback;
import ctrip.android.imbridge.model.map.MapModel;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMMapHelper {
    public abstract void chooseLocation(Context context, CTIMMapCallback callback);
    public abstract void showLocation(Context context, MapModel model);
    public abstract boolean supportLocationMessage();
}
