package ctrip.android.imbridge.helper;

import ctrip.android.imbridge.callback.CTIMMobileConfigCallback;
import ctrip.android.imbridge.model.mobileconfig.ConfigModel;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMMobileConfigHelper {
    public abstract ConfigModel getMobileConfigModelByCategory(String category);
    public abstract void getMobileConfigModelByCategoryWhenReady(String category, CTIMMobileConfigCallback callback);
}
