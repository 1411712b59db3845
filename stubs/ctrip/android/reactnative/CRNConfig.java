package ctrip.android.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.reactnative.manager.CRNReactHostCacheManager;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for CRN's (the app's React Native layer) configuration: the three hooks the app installs. */
public class CRNConfig {

    public interface CRNContextConfig {
        CRNReactHostCacheManager.ReuseInstanceConfig getReuseInstanceConfig();

        boolean needHookResource();

        void uploadFiles(String pathName);

        Application getApplication();

        NativeCRNHTTPClientModule.CRNNetworkHook getCRNNetworkHook();

        CRNFragmentShadow getCRNFragmentShadow();

        boolean hasResumedActivity();

        boolean disableDebugIconForAutoTest(Activity activity);

        boolean blockUBTLogByProductName(Map<String, ?> cStyleOptions);

        CRNActivityShadow getCRNActivityShadow();

        NativeChannelModule.ChannelInfo getChannelInfo();

        Activity getCurrentActivity();

        void checkToSetCookie();

        void correctCurrentActivity(CtripBaseActivity activity);

        List<CRNPlugin> getExtCRNPlugins();

        List<NativeModule> getExtNativeModules(ReactApplicationContext context);

        List<ViewManager> getExtViewManagers(ReactApplicationContext context);

        Bundle getExtInitParams(String bundleId);

        List<ReactPackage> getExtReactPackages();

        String renderABType();

        boolean ignoreSoLibLoadFailed();

        boolean isCRNConfigReady();

        String getSubEnv();

        boolean isAutoTestConfig();

        void logMarketPagePerformance(String pageName, String method, Map<String, String> extras);

        void sendLoadFailFeedback(String pageName, String uri, String md5, String bundleVersion, String jsVersion);

        Map<String, String> getDeviceInfo();

        boolean syncLoadScript();

        boolean isMemberLogin();

        void registerBusinessTurboModule();
    }

    public interface CRNUIConfig {
        int getCRNFragmentLayoutResId();

        void onShowError(Context context);

        int getCRNActivityLayoutResId();

        String getCRNKeyboardInputFinishText();

        String getLoadingText();

        String getLoadingFailedText();

        String getRetryText();

        String getLoadingFailFeedbackText();

        String getToastPermissionMsg();

        int getCRNLoadingViewResId();

        void showMaskView(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback callback);

        void hideMaskView(Activity activity, String text, ReadableMap params, Callback callback);

        void showIconView(Activity activity, String hostId, ReadableMap params, Callback callback);

        void hideIconView(Activity activity, String hostId, ReadableMap params, Callback callback);

        void showIconicLoadingV2(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback callback);

        void hideIconicLoadingV2(Activity activity, String hostId, ReadableMap params, Callback callback);

        void clearMaskAndDialogs(Activity activity);
    }

    public interface CRNRouterConfig {
        void handleCRNProfile(Activity activity);

        boolean openUrl(Context context, String url, String title);

        void gotoHome(Activity activity);

        IPageManager getPageManager();

        void logCRNPage(String name);
    }

    private static CRNContextConfig contextConfig;
    private static CRNUIConfig uiConfig;
    private static CRNRouterConfig routerConfig;

    public static void init(CRNContextConfig context, CRNUIConfig ui, CRNRouterConfig router) {
        contextConfig = context;
        uiConfig = ui;
        routerConfig = router;
    }

    public static CRNContextConfig getContextConfig() {
        return contextConfig;
    }

    public static CRNUIConfig getUIConfig() {
        return uiConfig;
    }
}
