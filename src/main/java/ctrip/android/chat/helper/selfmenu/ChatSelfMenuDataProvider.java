/*
 * Supplies the self-help menu for chat by handing back the menu model from
 * IMConfigManager.getCorpActionMenuModel() with ErrorCode.SUCCESS, directly on the caller's
 * thread. businessType is only logged and does not change the result.
 */
package ctrip.android.chat.helper.selfmenu;

import com.ctrip.ct.config.IMConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.callback.CTIMPlusSelfHelpCallback;
import ctrip.android.imbridge.helper.CTIMPlusSelfHelpMenuHelper;
import ctrip.android.imbridge.model.ErrorCode;
import ctrip.android.imbridge.model.selfmenu.MenuDescModel;
import ctrip.android.imdomain.utils.LogUtil;

public class ChatSelfMenuDataProvider extends CTIMPlusSelfHelpMenuHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChatHelperSelfMenuDataProvider";

    @Override
    public void getMenuModel(int businessType, CTIMPlusSelfHelpCallback<MenuDescModel> ctimPlusSelfHelpCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), ctimPlusSelfHelpCallback}, this, changeQuickRedirect, false, 19718, new Class[]{Integer.TYPE, CTIMPlusSelfHelpCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(249);
        LogUtil.d(TAG,"getMenuModel, bizType = " + businessType);
        // With a null callback, nothing is delivered and the config is not read.
        if (ctimPlusSelfHelpCallback != null) {
            ctimPlusSelfHelpCallback.onResult(ErrorCode.SUCCESS, IMConfigManager.getCorpActionMenuModel());
        }
        AppMethodBeat.o(249);
    }
}
