/*
 * Adapts the app's mobile config service to the IM bridge's config helper. Each lookup asks
 * CtripMobileConfigManager for a category and copies the category and content of any model it
 * finds into a new ConfigModel. The synchronous method returns the copy, or null when the service
 * has no model. The asynchronous method wraps the caller's callback in an
 * AsyncCtripMobileConfigCallBack, which makes the same copy and then forwards the result, null
 * included.
 */
package ctrip.android.chat.helper.mobileconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.callback.CTIMMobileConfigCallback;
import ctrip.android.imbridge.helper.CTIMMobileConfigHelper;
import ctrip.android.imbridge.model.mobileconfig.ConfigModel;
import ctrip.android.imdomain.utils.LogUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.AsyncCtripMobileConfigCallBack;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;

public class ChatMobileConfigManager extends CTIMMobileConfigHelper {
    private static final String TAG = "ChatHelperMobileConfigManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ConfigModel getMobileConfigModelByCategory(String category) {
        // PatchProxy is asked first, and when it reports the call as supported its result replaces
        // the whole body, so neither the lookup nor the trace marks run.
        PatchProxyResult isSupport = PatchProxy.proxy(new Object[]{category}, this, changeQuickRedirect, false, 19687, new Class[]{String.class});
        if (isSupport.isSupported) {
            return (ConfigModel) isSupport.result;
        }
        // AppMethodBeat.i and AppMethodBeat.o share the same id, so they bracket this method's
        // body as a single traced span.
        AppMethodBeat.i(225);
        LogUtil.d(TAG, "getMobileConfigModelByCategory, category = " + category);
        // This stays null unless the service returns a model, so callers must be ready for a null
        // result.
        ConfigModel configModel = null;
        CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
        if (mobileConfigModel != null) {
            configModel = new ConfigModel();
            configModel.configCategory = mobileConfigModel.configCategory;
            configModel.configContent = mobileConfigModel.configContent;
        }
        AppMethodBeat.o(225);
        return configModel;
    }

    @Override
    public void getMobileConfigModelByCategoryWhenReady(String category, CTIMMobileConfigCallback configCallback) {
        if (PatchProxy.proxy(new Object[]{category, configCallback}, this, changeQuickRedirect, false, 19688, new Class[]{String.class, CTIMMobileConfigCallback.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(236);
        LogUtil.d(TAG, "getMobileConfigModelByCategoryWhenReady, category = " + category);
        // The result comes back only through this callback, and this method itself returns as soon
        // as the callback has been handed over.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(category, new AsyncCtripMobileConfigCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigModel ctripMobileConfigModel) {
                if (PatchProxy.proxy(new Object[]{ctripMobileConfigModel}, this, changeQuickRedirect, false, 19689, new Class[]{CtripMobileConfigModel.class}).isSupported) {
                    return;
                }
                AppMethodBeat.i(219);
                ConfigModel configModel = null;
                if (ctripMobileConfigModel != null) {
                    configModel = new ConfigModel();
                    configModel.configCategory = ctripMobileConfigModel.configCategory;
                    configModel.configContent = ctripMobileConfigModel.configContent;
                }
                // A null callback is accepted, and in that case the copied model is simply
                // dropped.
                if (configCallback != null) {
                    configCallback.onResult(configModel);
                }
                AppMethodBeat.o(219);
            }
        });
        AppMethodBeat.o(236);
    }
}
