package ctrip.android.imbridge.helper;

import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMPlusSelfHelpMenuHelper {
    public abstract void getMenuModel(int bizType, CTIMPlusSelfHelpCallback<MenuDescModel> callback);
}
