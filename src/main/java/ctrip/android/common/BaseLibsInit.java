/*
 * Sets up the app's shared libraries and answers the callbacks those libraries make later.
 * init(context) runs a fixed sequence of private initializers: hybrid web views, base business and
 * UI logging, network, package install, bus, React Native (CRN), map, router, UI watch, hotfix,
 * crash tracking, payment, location, scan and log routing. Most initializers hand anonymous
 * providers to static config holders, so later library calls come back into this app's activity
 * stack, managers and mobile config. initFoundation and initUBT are separate public entry points
 * for base info, signing and analytics globals. The map settings are read from mobile-config
 * categories and parsed as JSON by the private helpers near the top.
 */
package ctrip.android.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.corpweb.uiwatch.CTUIWatch;
import com.ctrip.base.init.CRNTurboModuleInit;
import com.ctrip.ct.common.corp.base.BaseCorpActivity;
import com.ctrip.ct.common.corp.config.CorpEngine;
import com.ctrip.ct.common.corp.config.MyContextWrapper;
import com.ctrip.ct.common.corp.mobileconfig.CorpSwitchConfigManager;
import com.ctrip.ct.common.corp.mobileconfig.WebRequestPathConfigManager;
import com.ctrip.ct.common.corp.scan.UriUtis;
import com.ctrip.ct.common.corp.shark.CorpShark;
import com.ctrip.ct.common.corp.utils.DeviceUtils;
import com.ctrip.ct.common.corp.utils.UserAgentUtils;
import com.ctrip.ct.config.IMSDKManager;
import com.ctrip.ct.corpfoundation.base.ActivityStack;
import com.ctrip.ct.corpfoundation.base.BaseInfo;
import com.ctrip.ct.corpfoundation.base.BaseInfoProvider;
import com.ctrip.ct.corpfoundation.config.FoundationConfig;
import com.ctrip.ct.corpfoundation.login.AccountManager;
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil;
import com.ctrip.ct.corpfoundation.utils.ThreadUtils;
import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ct.corpweb.WebViewComponent;
import com.ctrip.ct.corpweb.WebViewInitor;
import com.ctrip.ct.corpweb.listener.H5Plugin;
import com.ctrip.ct.corpweb.listener.HybridBusinessConfig;
import com.ctrip.ct.corpweb.listener.HybridViewConfig;
import com.ctrip.ct.corpweb.uiwatch.UIWatchInit;
import com.ctrip.ct.debug.DebugTopActivityWindowManager;
import com.ctrip.ct.hybird.HybridPluginProvider;
import com.ctrip.ct.launch.MainApplication;
import com.ctrip.ct.leoma.model.NavigationBarModel;
import com.ctrip.ct.leoma.utils.CorpChannelUtils;
import com.ctrip.ct.model.crn.CRNAddressBookPlugin;
import com.ctrip.ct.model.crn.CRNCommonPlugin;
import com.ctrip.ct.model.crn.CRNLocatePlugin;
import com.ctrip.ct.model.crn.CRNMapPlugin;
import com.ctrip.ct.model.crn.CRNNaviPlugin;
import com.ctrip.ct.model.crn.CRNPickerPlugin;
import com.ctrip.ct.model.crn.CRNURLPlugin;
import com.ctrip.ct.model.crn.CorpMobileRNPackage;
import com.ctrip.ct.model.crn.picker.CRNPickerManager;
import com.ctrip.ct.model.crn.picker.DateTimePickerManager;
import com.ctrip.ct.model.handler.InitFrameHelper;
import com.ctrip.ct.model.http.CTNetworkInitializer;
import com.ctrip.ct.share.Config;
import com.ctrip.ct.share.ShareManager;
import com.ctrip.ct.share.ShareModel;
import com.ctrip.ct.share.ShareResult;
import com.ctrip.ct.share.ShareType;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;
import com.ctrip.ct.util.GotoHomeManager;
import com.ctrip.ct.util.SharedPrefUtils;
import com.ctrip.ibu.localization.plugin.IBURNL10nReactPackage;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeNewArchitectureFeatureFlagsDefaults;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.facebook.soloader.SoLoader;

import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Package;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.permission.PermissionConfig;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardDialog;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;
import ctrip.android.bundle.hotfix.HotfixEngineV2;
import ctrip.android.bundle.hotfix.IPatch;
import ctrip.android.bundle.hotfix.JavaLoaderPatchItem;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.common.base.CTActivityShadow;
import ctrip.android.common.bus.BusInit;
import ctrip.android.common.hybrid.Hybrid2Init;
import ctrip.android.common.hybrid.HybridInit;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.map.CTMapConfig;
import ctrip.android.map.CTMapInfoProvider;
import ctrip.android.pay.common.plugin.CRNPayPlugin;
import ctrip.android.pay.facekitwrap.CRNLivenessPlugin;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.paybase.utils.hybrid.view.IPayOpenShare;
import ctrip.android.pkg.InstallProvider;
import ctrip.android.pkg.PackageConfig;
import ctrip.android.reactnative.CRNActivityShadow;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNFragmentShadow;
import ctrip.android.reactnative.CRNProvider;
import ctrip.android.reactnative.IPageManager;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.manager.CRNReactHostCacheManager;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.tools.CRNLoggingDelegate;
import ctrip.android.security.SecurityUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.tools.usecrash.LastPageChecker;
import ctrip.android.tools.usecrash.UserCrashInfoProvider;
import ctrip.business.crn.newmap.CRNMapPopupViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewManager;
import ctrip.business.crn.newmap.CRNMapProxyViewStyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapV3StyleHelperPlugin;
import ctrip.business.crn.newmap.CRNMapViewManager;
import ctrip.business.crn.newmap.CRNMapViewV3BizTypePlugin;
import ctrip.business.crn.views.CRNMaskViewHelper;
import ctrip.business.crnviews.videoplayer.CRNVideoPlayerManager;
import ctrip.business.crnwebview.RNCWebViewPackage;
import ctrip.business.crouter.CtripRouterManager;
import ctrip.business.page.CtripPageManager;
import ctrip.business.scan.CTScanParamsModel;
import ctrip.business.scan.ScanConfig;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.crn.image.CRNLocalSourceHandler;
import ctrip.crn.keyboard.CRNKeyboardDialog;
import ctrip.crn.keyboard.CRNKeyboardEditText;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.schema.CtripSchemaUtil;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.EmulatorUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseLibs初始化
 */

public class BaseLibsInit {
    public static final String MAIN_IP_SPECIAL_PRODUCT = "203.0.113.10";
    public static final int MAIN_PORT_SPECIAL_PRODUCT = 443;
    public static final String PAYMENT_IP_SPECIAL_PRODUCT = "203.0.113.10";
    public static final int PAYMENT_PORT_SPECIAL_PRODUCT = 443;
    /**
     * Holds 0 until overrideReactNativeFlag has installed the React Native feature-flag override,
     * then 1. It is volatile, so a write made on one thread is visible to later checks on other
     * threads.
     */
    private static volatile int isFlagSet;

    /**
     * Used by the map provider's getGoogleKeys. It returns null when the "googlekey" config is
     * missing or unparsable, and otherwise a list that may be empty.
     */
    public static ArrayList getGoogleMapKeys() {
        return getCGoogleMapKey();
    }

    /**
     * The flag picks which JSON key is read. With config {"googleToBaidu":true},
     * isGoogleToBaidu(false) returns true, but isGoogleToBaidu(true) returns false because
     * "overseaDefaultGoogleToBaidu" is absent.
     */
    public static boolean isGoogleToBaidu(boolean isOverseaDefatult) {
        return getMapV3Service(isOverseaDefatult);
    }

    /**
     * 获取app公共参数
     */
    public static HashMap<String, Object> getAppStatusInfo(Context context) {
        // 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time comes from DateUtil's calendar, not from new Date() directly. The pattern above
        // turns it into a 19-character string with second resolution, using the device's default
        // time zone.
        Date curDate = new Date(DateUtil.getCurrentCalendar().getTimeInMillis());//获取当前时间
        //app状态
        HashMap<String, Object> appStatus = new HashMap<String, Object>();

        //设备信息
        DisplayMetrics dm = FoundationContextHolder.getApplication().getResources().getDisplayMetrics();
        // Only used below if it has exactly two elements, read as width then height. A null or
        // differently sized result leaves both screen keys out of the map.
        int[] result = DeviceUtil.getScreenSize(dm);

        appStatus.put("logtime", formatter.format(curDate));

        // sourceID is added only when a context is passed. The other keys are filled the same way
        // either way.
        if (context != null) {
            appStatus.put("sourceID", AppInfoConfig.getSourceId());
        }

        appStatus.put("systemCode", AppInfoConfig.getSystemCode());
        appStatus.put("UID", AppInfoConfig.getUserId());
        appStatus.put("appVersion", AppInfoConfig.getAppInnerVersionCode());
        // Stored as the string "1" or "0", not as a boolean, unlike isEmulator below.
        appStatus.put("launchFromForeground", AppInfoUtil.isAppBootForeground(context) ? "1" : "0");

        appStatus.put("os", "Android");
        appStatus.put("osVersion", Build.VERSION.RELEASE);
        appStatus.put("deviceType", Build.MODEL);
        // deviceName takes Build.USER, the user field recorded at build time, while deviceType
        // above holds the model name.
        appStatus.put("deviceName", Build.USER);
        appStatus.put("imsi", DeviceUtil.getTelePhoneIMSI());
        appStatus.put("androidID", DeviceUtil.getAndroidID());
        // The isEmulator key is present only when the check is true. Consumers must treat a
        // missing key as not an emulator.
        if (EmulatorUtils.isEmulator()) {
            appStatus.put("isEmulator", true);
        }

        if (result != null && result.length == 2) {
            appStatus.put("screenWidth", result[0]);
            appStatus.put("screenHeight", result[1]);
        }
        appStatus.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        appStatus.put("carrier", NetworkStateUtil.getCarrierName());
        // The three location fields are always the literal "Unknown"; no location lookup happens
        // here.
        appStatus.put("country", "Unknown");
        appStatus.put("province", "Unknown");
        appStatus.put("city", "Unknown");
        appStatus.put("buildID", Package.getPackageBuildID());
        String pkg;
        // Precedence is an MCD release first, then an automation package, and otherwise the build
        // time string. A package that is both MCD release and automation reports "MCDRelease".
        if (Package.isMCDReleasePackage()) {
            pkg = "MCDRelease";
        } else if (Package.isAutomationPackage()) {
            pkg = "Automation";
        } else {
            pkg = Package.getPackageBuildTime();
        }
        appStatus.put("buildPkg", pkg);
        return appStatus;
    }

    /**
     * 获取C地图KEY
     */
    private static ArrayList<String> getCGoogleMapKey() {
        // Reads the "googlekey" category, expected to hold JSON such as {"keys":["a","b"]}, which
        // yields ["a","b"]. A missing model or empty content returns null before any parsing.
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("googlekey");
        if (model == null || TextUtils.isEmpty(model.configContent)) {
            return null;
        }
        try {
            JSONArray keyArray = new JSONObject(model.configContent).optJSONArray("keys");
            ArrayList<String> keys = new ArrayList<>();
            // The length is taken once. A missing or non-array "keys" gives 0 iterations, so {}
            // yields an empty list rather than null.
            for (int i = 0, len = keyArray == null ? 0 : keyArray.length(); i < len; i++) {
                keys.add(keyArray.getString(i));
            }
            return keys;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 大陆版地图使用googlemap切换百度地图
     */
    private static boolean getMapV3Service(boolean isSetOverseaDefatult) {

        CtripMobileConfigManager.CtripMobileConfigModel model = null;
        try {
            if (LogUtil.xlgEnabled()) {
                LogUtil.d("BaseLibsInit", "CtripMobileConfigManager.getMobileConfigList() = " + new SpannableStringBuilder().toString());
            }
            // The "MapV3Service" category drives both flags. A missing model or empty content
            // means false for either key.
            model = CtripMobileConfigManager.getMobileConfigModelByCategory("MapV3Service");
            if (model == null || TextUtils.isEmpty(model.configContent)) {
                return false;
            }
            JSONObject contentJson = new JSONObject(model.configContent);
            // optBoolean returns false when the chosen key is absent, so a config holding only one
            // of the two keys turns the other flag off.
            return isSetOverseaDefatult ? contentJson.optBoolean("overseaDefaultGoogleToBaidu") : contentJson.optBoolean("googleToBaidu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the initializers in order, and later steps rely on earlier ones. initBus must precede
     * initPay and initScan, which call through Bus, and initCRN must run before anything starts
     * React Native code.
     */
    public static void init(Context context) {
        initHybrid();
        initBaseBusiness();
        initBaseBusinessUI();

        // network
        CTNetworkInitializer.initNetwork();
        initPackage();
        initBus();
        initCRN(context);
        initMap();
        CtripRouterManager.init();
        // The context must be the Application itself. Any other Context throws ClassCastException
        // here, after the initializers above have already run.
        Application application = (Application) context;
        UIWatchInit.initUIWatch(application);
        initHotfix();
        initCTTester(context);
        initUserCrash();
        initPay(application);

        initPreLocationHandler();
        initScan();
        initCRNLoadLibrary(application);
    }

    private static void initBaseBusiness() {
        // Registers the account manager and a permission-dialog builder. The dialog has a title,
        // the given message, a settings button and a cancel button. Any exception while building
        // or showing it is printed, and no dialog appears.
        BaseBusinessConfig.instance().config(AccountManager.get(), new PermissionConfig.PermissionConfigInterface() {
            @Override
            public void showPermissionDialog(String message, Activity activity, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener settingsListener) {
                try {
                    CtripUIDialogConfig config = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
                    config.setTitle("暂无相关功能权限");
                    config.setText(message);
                    config.setPrimaryBtnText("设置");
                    config.setMinorBtn0Text("取消");
                    config.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
                        @Override
                        public void onClick() {
                            // Both listeners may be null and are then skipped. They receive a null
                            // DialogInterface because the dialog shown is a CtripUIDialog, not a
                            // platform dialog.
                            if (settingsListener != null)
                                settingsListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                    config.setMinorBtn0ClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
                        @Override
                        public void onClick() {
                            if (cancelListener != null)
                                cancelListener.onClick(null, DialogInterface.BUTTON_POSITIVE);

                        }
                    });
                    new CtripUIDialog(activity, config).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Turns on permission tip dialogs globally for CTPermissionHelper.
        CTPermissionHelper.setPermissionTipDialogEnable(true);
    }

    private static void initBaseBusinessUI() {
        // Each logging callback forwards its arguments unchanged to CtripActionLogUtil. The
        // business config below sends exchange requests to CtripServerManager.
        BaseUIConfig.init(new BaseUIConfig.BaseUILogConfig() {
            @Override
            public void logPage(String pageId, Map<String, Object> data) {
                CtripActionLogUtil.logPage(pageId, data);
            }

            @Override
            public void logTrace(String key, Map<String, Object> data) {
                CtripActionLogUtil.logTrace(key, data);
            }

            @Override
            public void logPage(String pageId, Map<String, Object> data, Map<String, String> option) {
                CtripActionLogUtil.logPage(pageId, data, option);
            }

            @Override
            public void logTrace(String key, Object data, Map<String, String> option) {
                CtripActionLogUtil.logTrace(key, data, option);
            }

            @Override
            public int createPageviewIdentify() {
                return CtripActionLogUtil.createPageviewIdentify();
            }

            @Override
            public void logCode(String code) {
                CtripActionLogUtil.logCode(code);
            }
        }, new BaseUIConfig.BaseUIBusinessConfig() {
            @Override
            public Map<String, Integer> getConstantCode() {
                // Each call returns a new, empty map, so no constant codes are supplied.
                return new HashMap<>();
            }

            @Override
            public void getTargetNow(CtripBussinessExchangeModel exchangeModel, Fragment fragment, FragmentActivity activity) {
                CtripServerManager.getTargetNow(exchangeModel, fragment, activity);
            }

            @Override
            public void goNext(Class frameClass, CacheBean frameBean, CtripBussinessExchangeModel exchangeModel, Fragment fragment, FragmentActivity activity) {
                CtripServerManager.goNext(frameClass, frameBean, exchangeModel, fragment, activity);
            }
        });
    }

    private static void initBus() {
        // ctrip bus -- start
        BusManager.init(new BusInit());
        // ctrip bus -- end
    }

    @SuppressLint("UnsafeOptInUsageError")
    private static void initCRN(Context context) {
        try {
            // SoLoader must be set up before any React Native native code loads. Any failure here,
            // or in the flag override, is rethrown as a RuntimeException and stops init.
            SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
            overrideReactNativeFlag();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Maps the keyboardType string to a keyboard type and XML layout. For example,
        // "ctrip-decimal" gives NUMBER_DOT with common_keyboard_num_dot, while "ctrip-english" or
        // any unknown value keeps SOFT_KEYBOARD_IDENTITY with common_symbols. Because a Java
        // switch on a String is used, keyboardType must be non-null.
        CRNKeyboardEditText.setKeyboardDialogProvider(new CRNKeyboardEditText.KeyboardDialogProvider() {
            @Override
            public Dialog initDialog(CRNKeyboardEditText editText, View view, String keyboardType, List<String> extraButtons, final CRNKeyboardDialog.OnVisiableListener listener) {
                int resId;
                CtripKeyboardType newKeyboardType = CtripKeyboardType.SOFT_KEYBOARD_IDENTITY;
                switch (keyboardType) {
                    case "ctrip-number":
                        newKeyboardType = CtripKeyboardType.NUMBER;
                        resId = R.xml.common_keyboard_num;
                        break;
                    case "ctrip-decimal":
                        newKeyboardType = CtripKeyboardType.NUMBER_DOT;
                        resId = R.xml.common_keyboard_num_dot;
                        break;
                    case "ctrip-identity":
                        newKeyboardType = CtripKeyboardType.NUMBER_X;
                        resId = R.xml.common_keyboard_num_x;
                        break;
                    case "ctrip-number-and-capital":
                        newKeyboardType = CtripKeyboardType.NUMBER_ABC;
                        resId = R.xml.common_keyboard_num_abc;
                        break;
                    case "ctrip-english":
                    default:
                        resId = R.xml.common_symbols;
                        break;
                }
                CtripKeyboardDialog mDialog = new CtripKeyboardDialog(editText.getContext(), R.style.CtripKeyboardDialog,
                        R.layout.common_keyboardview_layout, editText, view, resId, newKeyboardType, extraButtons);
                // The dialog can be dismissed by back or by touching outside it.
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);
                // Forwards each visibility event (show, input finished, dismiss) to the caller's
                // listener, which may be null.
                mDialog.setOnVisiableListener(new CtripKeyboardDialog.OnVisiableListener() {
                    @Override
                    public void onShow() {
                        if (null != listener) {
                            listener.onShow();
                        }
                    }

                    @Override
                    public void onInputFinish() {
                        if (null != listener) {
                            listener.onInputFinish();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (null != listener) {
                            listener.onDismiss();
                        }
                    }
                });
                return mDialog;
            }
        });


        // crn init
        CRNConfig.init(new CRNConfig.CRNContextConfig(){
            // This is the first of three configs passed to CRNConfig.init: context, UI and router.
            // Many context hooks here are no-ops or return null, false or empty values.
            @Override
            public CRNReactHostCacheManager.ReuseInstanceConfig getReuseInstanceConfig() {
                return null;
            }

            @Override
            public boolean needHookResource() {
                // Returning true is one of the two conditions setLocalResourceHandler checks,
                // through CRNConfig.getContextConfig(), before it installs the local resource
                // resolver.
                return true;
            }

            @Override
            public void uploadFiles(String pathName) {

            }

            @Override
            public Application getApplication() {
                // This cast assumes FoundationContextHolder holds the Application context. Any
                // other context would throw ClassCastException.
                return (Application) FoundationContextHolder.getContext();
            }

            @Override
            public NativeCRNHTTPClientModule.CRNNetworkHook getCRNNetworkHook() {
                return null;
            }

            @Override
            public CRNFragmentShadow getCRNFragmentShadow() {
                // Each call returns a new shadow. The private constructor of
                // CtripCRNFragmentShadow is reachable here because that class is nested in this
                // one.
                return new CtripCRNFragmentShadow();
            }

            @Override
            public boolean hasResumedActivity() {
                return false;
            }

            @Override
            public boolean disableDebugIconForAutoTest(Activity activity) {
                return false;
            }

            @Override
            public boolean blockUBTLogByProductName(Map<String, ?> cStyleOptions) {
                return false;
            }

            @Override
            public CRNActivityShadow getCRNActivityShadow() {
                return null;
            }

            @Override
            public NativeChannelModule.ChannelInfo getChannelInfo() {
                return new NativeChannelModule.ChannelInfo();
            }

            @Override
            public Activity getCurrentActivity() {
                // The current activity is taken from ActivityStack, so the answer depends on that
                // stack being kept up to date.
                return ActivityStack.Instance().curr();
            }

            @Override
            public void checkToSetCookie() {

            }

            @Override
            public void correctCurrentActivity(CtripBaseActivity ctripBaseActivity) {

            }

            @NonNull
            @Override
            public List<CRNPlugin> getExtCRNPlugins() {
                // Arrays.asList returns a fixed-size list of twelve new plugin instances per call.
                // Adding to or removing from it throws UnsupportedOperationException.
                return Arrays.asList(new CRNPlugin[]{
                        new CRNURLPlugin(),
                        new CRNLocatePlugin(),
                        new CRNCommonPlugin(),
                        new CRNAddressBookPlugin(),
                        new CRNPickerPlugin(),
                        new CRNMapProxyViewStyleHelperPlugin(),
                        new CRNMapV3StyleHelperPlugin(),
                        new CRNMapViewV3BizTypePlugin(),
                        new CRNPayPlugin(),
                        new CRNNaviPlugin(),
                        new CRNMapPlugin(),
                        new CRNLivenessPlugin()
                });
            }

            @Override
            public List<NativeModule> getExtNativeModules(ReactApplicationContext reactApplicationContext) {
                // The list is empty and immutable, so no extra native modules are added.
                return Collections.emptyList();
            }

            @Override
            public List<ViewManager> getExtViewManagers(ReactApplicationContext reactApplicationContext) {
                // Creates six new view managers on each call. The given React context is not used
                // to build them.
                return Arrays.asList(new ViewManager[]{
                        new CRNMapProxyViewManager(),
                        new CRNMapViewManager(),
                        new CRNMapPopupViewManager(),
                        new DateTimePickerManager(),
                        new CRNPickerManager(),
                        new CRNVideoPlayerManager()
                });
            }

            @Nullable
            @Override
            public Bundle getExtInitParams(@Nullable String bundleId) {
                return null;
            }

            @Override
            public List<ReactPackage> getExtReactPackages() {
                // Three extra React packages are created per call, again in a fixed-size list.
                return Arrays.asList(new ReactPackage[]{
                        new CorpMobileRNPackage(), new IBURNL10nReactPackage(),
                        new RNCWebViewPackage()
                });
            }

            @Override
            public String renderABType() {
                return "";
            }

            @Override
            public boolean ignoreSoLibLoadFailed() {
                return false;
            }

            @Override
            public boolean isCRNConfigReady() {
                return false;
            }

            @Override
            public String getSubEnv() {
                return "";
            }

            @Override
            public boolean isAutoTestConfig() {
                return false;
            }

            @Override
            public void logMarketPagePerformance(String pageName, String method, Map<String, String> extras) {

            }

            @Override
            public void sendLoadFailFeedback(String pageName, String uri, String md5, String bundleVersion, String jsVersion) {

            }

            @Override
            public Map<String, String> getDeviceInfo() {
                return null;
            }

            @Override
            public boolean syncLoadScript() {
                return false;
            }

            @Override
            public boolean isMemberLogin() {
                return false;
            }

            @Override
            public void registerBusinessTurboModule() {
                // Business TurboModules are registered through CRNTurboModuleInit when the library
                // asks for them.
                CRNTurboModuleInit.registerCRNBusinessTurboModule();
            }
        }, new CRNConfig.CRNUIConfig(){
            @Override
            public int getCRNFragmentLayoutResId() {
                // The CRN layouts come from com.ctrip.ct.R, while the keyboard resources above
                // come from this package's R.
                return com.ctrip.ct.R.layout.crn_fragment_layout;
            }

            @Override
            public void onShowError(Context context) {

            }

            @Override
            public int getCRNActivityLayoutResId() {
                return com.ctrip.ct.R.layout.crn_common_layout;
            }

            @Override
            public String getCRNKeyboardInputFinishText() {
                return null;
            }

            @Override
            public String getLoadingText() {
                // The loading, failure and retry texts are fixed Chinese strings ("loading", "load
                // failed", "retry"), not localized lookups.
                return "正在加载中";
            }

            @Override
            public String getLoadingFailedText() {
                return "加载失败";
            }

            @Override
            public String getRetryText() {
                return "重试";
            }


            @Override
            public String getLoadingFailFeedbackText() {
                return null;
            }

            @Override
            public String getToastPermissionMsg() {
                // This message tells the user that the system alert window permission is off and
                // asks them to enable it in system settings.
                return "您已关闭了System_Alert_window访问权限，为了保证功能的正常使用，请前往系统设置页面开启";
            }

            @Override
            public int getCRNLoadingViewResId() {
                return com.ctrip.ct.R.layout.crn_loading_view_layout;
            }


            @Override
            public void showMaskView(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback onMaskBackCallback) {
                // Mask and icon calls go to CRNMaskViewHelper. The hide calls for the mask and
                // iconic loading pass only the activity and drop the text, params and callback,
                // whereas hideIconView passes everything through.
                CRNMaskViewHelper.showMaskView(activity, params, onMaskBackCallback);
            }

            @Override
            public void hideMaskView(Activity activity, String text, ReadableMap params, Callback callback) {
                CRNMaskViewHelper.hideMaskView(activity);
            }

            @Override
            public void showIconView(Activity activity, String hostId, ReadableMap params, Callback callback) {
                CRNMaskViewHelper.showIconView(activity, hostId, params, callback);
            }

            @Override
            public void hideIconView(Activity activity, String hostId, ReadableMap params, final Callback callback) {
                CRNMaskViewHelper.hideIconView(activity, hostId, params, callback);
            }

            @Override
            public void showIconicLoadingV2(Activity activity, NativeLoadingModule.ProgressParams params, NativeLoadingModule.OnMaskBackCallback callback) {
                CRNMaskViewHelper.showIconicLoadingV2(activity, params, callback);
            }

            @Override
            public void hideIconicLoadingV2(Activity activity, String hostId, ReadableMap params, Callback callback) {
                CRNMaskViewHelper.hideIconicLoadingV2(activity);
            }

            @Override
            public void clearMaskAndDialogs(Activity activity) {
                CRNMaskViewHelper.clearMaskAndDialogs(activity);
            }
        }, new CRNConfig.CRNRouterConfig(){
            @Override
            public void handleCRNProfile(Activity activity) {

            }

            @Override
            public boolean openUrl(Context context, String url, String title) {
                return false;
            }

            @Override
            public void gotoHome(Activity activity) {
                // The activity argument is not used; going home always calls
                // GotoHomeManager.gotoHome(0).
                GotoHomeManager.gotoHome(0);
            }

            @Override
            public IPageManager getPageManager() {
                return CtripPageManager.instance();
            }


            @Override
            public void logCRNPage(String name) {


            }
        });
        // These steps run after CRNConfig.init: core plugins are registered, then the resource
        // handler is set. setLocalResourceHandler reads CRNConfig.getContextConfig(), so it
        // depends on that config already existing.
        CRNPluginManager.get().registCorePulgins(CRNProvider.providePlugins());
        CRNInstanceManager.hasCRNPage(null);
        setLocalResourceHandler();
    }


    private static void initCRNLoadLibrary(Application application) {
        // Tick.start and Tick.end time the routing of React Native's FLog output through
        // CRNLoggingDelegate.
        Tick.start("gotoLoadCRNDebugLibraries");
        FLog.setLoggingDelegate(new CRNLoggingDelegate());
        Tick.end();
    }

    private static void initCTTester(Context context) {
    }


    /**
     * This is a public entry point separate from init. It sets the user-agent provider, the
     * activity shadow class, a schema handler, the foundation base info and the signing handler.
     */
    public static void initFoundation(Context context) {
        BaseInfo.setBaseInfoProvider(new BaseInfoProvider() {
            @NonNull
            @Override
            public String getUserAgent() {
                return UserAgentUtils.getUserAgent();
            }
        });
        CtripBaseActivity.setActivityShadowClz(CTActivityShadow.class);
        CtripSchemaUtil.addSchemaHandler(new CommonSchemaHandler());

        // The positional identifiers, package name and version strings are fixed here, except the
        // version name from DeviceUtils and the inner version from CommonHolder.
        FoundationLibConfig.init(context,
                "5112",
                "com.ctrip.ct",
                DeviceUtils.getVersionName(),
                CommonHolder.INNER_VERSION,
                "32",
                "Ctrip",
                "8892",
                new ctrip.foundation.BaseInfoProvider() {
                    @Override
                    public String getPushToken() {
                        return SharedPrefUtils.getPushClientToken();
                    }

                    @Override
                    public String getFcmPushToken() {
                        return SharedPrefUtils.getFcmToken();
                    }

                    @Override
                    public String getUserAgentTag() {
                        // The market channel is appended to the parent tag: a base tag "X" with
                        // channel "abc" gives "X_abc".
                        return super.getUserAgentTag() + "_" + CorpChannelUtils.getMarketChannel();
                    }

                    @Override
                    public String getClientID() {
                        return ClientID.getClientID();
                    }

                    @Override
                    public boolean getPrivacyRestrictedMode() {
                        // Privacy-restricted mode stays on until FoundationConfig records that the
                        // boot permission was granted.
                        return !FoundationConfig.isBootPermissionGranted;
                    }

                    @Override
                    public JSONObject getMobileConfigModelByCategory(String category) {
                        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
                        // Returns the category's JSON, or null when no model exists for that
                        // category.
                        return model != null ? model.configJSON() : null;
                    }

                    @Override
                    public String getUserId() {
                        return CommonHolder.USER_ID;
                    }

                    @Override
                    public String getUserAuth() {
                        return IMSDKManager.userAuth;
                    }

                    @Override
                    public String getUserSAuth() {
                        return "";
                    }

                });

        // initSign catches any Throwable, including errors thrown during native setup, and reports
        // failure as false instead of propagating it.
        BaseSign.setBaseSignHandler(new BaseSign.IBaseSignHandler() {
            @Override
            public boolean initSign(Context context) {
                try {
                    SecurityUtil.getInstance().initContext(context, 5112);
                    return true;
                } catch (Throwable t) {
                    return false;
                }
            }

            @Override
            public String getSimpleSign(byte[] data, String type) {
                // Signs the data with the fixed label "getdata", whatever type is passed.
                return SecurityUtil.getInstance().bnSimpleSign(data, "getdata");
            }

            @Override
            public String getToken() {
                return SecurityUtil.getInstance().bnGetToken();
            }

            @Override
            public String getTokenV2() {
                return null;
            }

            @Override
            public int getCrackStatus() {
                // getTokenV2 is always null and the crack status is always 0, so callers get
                // constant values from these two hooks.
                return 0;
            }

            @Override
            public String bnGetLabelV2() {
                return SecurityUtil.getInstance().bnGetLabelV2();
            }
        });
    }

    /**
     * setup must come before runAllPatches, because each patch is built through the supplier given
     * to setup. The supplier wraps every patch as a JavaLoaderPatchItem.
     */
    public static void initHotfix() {
        LogUtil.i("hot_fix_v2", "start initHotfix");

        LogUtil.i("hot_fix_v2", "start HotfixEngineV2 setup");

        HotfixEngineV2.getInstance().setup(new HotfixEngineV2.PatchSupplier() {

            @Override
            public IPatch get(String name, File file, InputStream inputStream) throws IOException {
                LogUtil.i("hot_fix_v2", "hotfix_v2 getIPatch name=" + name + ", dir=" + file);
                return new JavaLoaderPatchItem(name, file, inputStream);
            }
        });

        LogUtil.i("hot_fix_v2", "finish HotfixEngineV2 setup");


        LogUtil.i("hot_fix_v2", "start HotfixEngineV2 runAllPatches");

        HotfixEngineV2.getInstance().runAllPatches();

        LogUtil.i("hot_fix_v2", "finish HotfixEngineV2 runAllPatches");

        LogUtil.i("hot_fix_v2", "finish initHotfix");
    }

    private static void initHybrid() {
        WebViewInitor.init(new HybridViewConfig() {
            @NonNull
            @Override
            public List<H5Plugin> initJSInterface(@NonNull CorpWebView corpWebView) {
                // A new HybridPluginProvider is built for each web view and each call, so the
                // plugin lists are not shared between web views.
                return new HybridPluginProvider(corpWebView).initJSInterface();
            }

            @NonNull
            @Override
            public List<H5Plugin> initInnerJSInterface(@NonNull CorpWebView corpWebView) {
                return new HybridPluginProvider(corpWebView).initInnerJSInterface();
            }

            @Override
            public boolean enableRemoveInterface() {
                return CorpSwitchConfigManager.enableCloseWebInterface;
            }
        }, new HybridBusinessConfig() {

            @Override
            public boolean checkRedirectLoginUrl(final CorpWebView corpWebView, final String url) {
                // Returns false (not handled) when the current activity is a BusinessActivity or
                // SimpleWebViewActivity. For a login URL it starts gotoLogin and returns true. If
                // the web view is off-screen, the jump is queued with pendingTask; otherwise it
                // runs at once.
                if (FoundationConfig.currentActivity() instanceof BusinessActivity || FoundationConfig.currentActivity() instanceof SimpleWebViewActivity) {
                    return false;
                }
                if (CorpEngine.getInstance().isLoadLoginUrl(url)) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            InitFrameHelper.gotoLogin(url, null, 0);
                        }
                    };
                    if (null != corpWebView && corpWebView.isWebOffScreen()) {
                        corpWebView.pendingTask(runnable);
                    } else {
                        runnable.run();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean checkRedirectTabUrl(CorpWebView corpWebView, String url) {
                // Always returns false, so tab URLs are never redirected. When a logged-in user
                // outside HomeActivity loads a URL that GotoHomeManager would intercept, a dev
                // trace with that URL is logged.
                if (FoundationConfig.currentActivity() instanceof HomeActivity || !LoginConfig.isLogined()) {
                    return false;
                }
                if (GotoHomeManager.needGotoHomeIntercepted(url)) {
                    Map map = new HashMap<>();
                    map.put("url", url);
                    CtripActionLogUtil.logDevTrace("o_webview_load_tabbarurl_exception", map);
                }
                return false;
            }

            @Override
            public void showDebugWindowWhenURLChanged(@NonNull String url) {
                // The debug window appears only in debuggable builds, when
                // DebugTopActivityWindowManager is enabled and a current activity exists.
                if (FoundationConfig.isDebuggable && DebugTopActivityWindowManager.enable() && FoundationConfig.currentActivity() != null) {
                    DebugTopActivityWindowManager.show(FoundationConfig.currentActivity(), url);
                }
            }

            @Override
            public boolean sameAllowReport() {
                // Any exception while reading the switch is printed and reported as false.
                try {
                    return WebRequestPathConfigManager.enableSameDomainReport;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean checkRequestUr(@Nullable String url) {
                try {
                    // Exceptions from UriUtis are ignored, so a URL whose check throws is treated
                    // as not intercepted.
                    if (UriUtis.shouldRequestIntercept(url)) {
                        return true;
                    }
                } catch (Exception throwable) {
                    // 什么都不做
                }
                return false;
            }

            @Override
            public boolean isAttachedWebViewActivity(@NonNull WebViewComponent input) {
                return input.getActivity() != null && input.getActivity() instanceof WebViewActivity;
            }

            @Override
            public void doCustomShare(@NonNull NavigationBarModel navigationBarModel, @NonNull String inputUrl) {
                // The ShareManager is built on the calling thread with the current activity, and
                // the share starts on the UI thread. The model uses the navigation title, the app
                // name as content, the input URL and an empty image URL. The share result is
                // ignored.
                final ShareManager shareManager = new ShareManager(FoundationConfig.currentActivity());
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        shareManager.doCustomShare(new ShareManager.CTShareDataSourceListener() {

                            @Override
                            public ShareModel getShareModel(ShareType shareType) {
                                String title = navigationBarModel.getTitle();
                                String content = MyContextWrapper.getContextWrapper().getString(com.ctrip.ct.R.string.app_name);
                                String url = inputUrl;
                                String imageUrl = "";
                                return new ShareModel(title, content, url,
                                        imageUrl);
                            }
                        }, new ShareManager.CTShareResultListener() {
                            @Override
                            public void onShareResultBlock(ShareResult result,
                                                           ShareType shareType, String message) {
                            }

                        }, 4335);
                    }
                });
            }

            @Override
            public void updateStatusBarUI(Context ctx) {
                if (ctx instanceof BaseCorpActivity) {
                    // The status bar update runs on the UI thread after an 800 ms delay, and only
                    // for a BaseCorpActivity.
                    ThreadUtils.runOnUIThreadDelay(((BaseCorpActivity) ctx)::updateStatusBarUI, 800L);
                }
            }
        });

        // 混合开发 初始化 -- start
        HybridInit.initHybrid();
        // Both hybrid initializers run after WebViewInitor has received its view and business
        // configs.
        Hybrid2Init.initHybrid();
        // 混合开发 初始化 -- end
    }

    private static void initMap() {
        CTMapConfig.init(new CTMapInfoProvider() {
            @Override
            public boolean isGoogleMapServiceEnable() {
                // Defaults to true when the "GoogleMapServiceEnable" category or its JSON is
                // missing. {"googleMapServiceEnable":false} gives false, and {} gives true through
                // the optBoolean default.
                CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("GoogleMapServiceEnable");
                if (model == null || model.configJSON() == null) {
                    return true;
                }
                JSONObject configJSON = model.configJSON();
                LogUtil.d("googleMapServiceEnable", model.configContent);
                return configJSON.optBoolean("googleMapServiceEnable", true);
            }

            @Override
            public ArrayList<String> getGoogleKeys() {
                return BaseLibsInit.getGoogleMapKeys();
            }

            @Override
            public boolean isGoogle2Baidu() {
                // false selects the "googleToBaidu" key. The oversea variant below passes true to
                // read "overseaDefaultGoogleToBaidu".
                return BaseLibsInit.isGoogleToBaidu(false);
            }

            @Override
            public boolean isOverseaDefaultGoogle2Baidu() {
                return BaseLibsInit.isGoogleToBaidu(true);
            }

            @Override
            public String getAppId() {
                // The identity, version, locale and language hooks from here on return null or
                // false.
                return null;
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String googleMapVersion() {
                return null;
            }

            @Override
            public String getLocaleCode() {
                return null;
            }

            @Override
            public String getCountryCode() {
                return null;
            }

            @Override
            public boolean isMemberLogin() {
                return false;
            }

            @Override
            public boolean isCRNUseTextureMapView() {
                return false;
            }

            @Override
            public String getMultiLanguageDesByKey(@NonNull String key) {
                return null;
            }

            @Override
            public Map<String, String> getMultiLanguageDesMap() {
                return null;
            }

            @Override
            public boolean isOpenNoWindowFocusDismiss(String key) {
                return false;
            }
        });
    }

    private static void initPackage() {
        PackageConfig.init(new InstallProvider() {
            @Override
            public String getBundleOriginalApkPath(String bundleName) {
                // The original APK path is the literal "TEST", and installBundle always reports
                // false.
                return "TEST";
            }

            @Override
            public boolean installBundle(String bundleName, String apkPath) {
                return false;
            }

            @Override
            public int installHotfix(String installId, final String label, final InputStream hotfixStream) {
                // Hotfix installs go to HotfixEngineV2.runPatch and return its result. The label
                // argument is not used.
                return HotfixEngineV2.getInstance().runPatch(installId, hotfixStream);
            }
        });
    }

    /**
     * The client ID is refreshed first. Global variables from getAppStatusInfo are set only when a
     * context is given. Any exception is printed, and UBT setup then stops quietly.
     */
    public static void initUBT(Context context) {
        try {
            CtripActionLogUtil.updateUBTClientID();
            if (context != null) {
                final HashMap<String, Object> status = getAppStatusInfo(context);
                UBTMobileAgent.getInstance().setGlobalVars(status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initPay(Application application) {
        // Starts payment through the "payment/init" bus endpoint with positional arguments. This
        // relies on initBus having already run in init.
        Bus.callData(application, "payment/init", "5112", Config.getWeChatKey(), "corpctripalipay");
        CtripPayInit.INSTANCE.setOpenShare(new IPayOpenShare() {
            @Override
            public void oneShare(@Nullable Context context, @Nullable String shareUrl) {
                // Logs the share URL as a dev trace, then shares to
                // ShareType.ShareTypeWeixinFriend with a title and description from CorpShark keys
                // and a fixed image URL. No result callback is passed.
                CtripActionLogUtil.logDevTrace("c_corp_weixin_friend_pay", shareUrl);
                final ShareManager shareManager = new ShareManager(context);
                String title = CorpShark.getString("key.corp.native.friend.pay.title");
                String content = CorpShark.getString("key.corp.native.friend.pay.desc");
                String imageUrl = "https://images.example/logo_app.png";
                ShareModel shareModel = new ShareModel(title, content, shareUrl,
                        imageUrl);
                shareManager.doOneShare(shareModel, ShareType.ShareTypeWeixinFriend, null);
            }
        });
    }

    public static void initPreLocationHandler() {
        // This list is captured by the handler below and is the only state shared between its
        // calls.
        final List<CTLocationManager.PreLocationHandlerChain> pendingChains = new ArrayList<>();
        CTLocationManager.getInstance().setPreLocationHandler(new CTLocationManager.PreLocationHandler() {

            private void doChainProcess(CTLocationManager.PreLocationHandlerChain handlerChain) {
                try {


                    // Proceeds the given chain first, then every chain held in pendingChains, then
                    // empties the list. If any proceed throws, the error is logged with UBT, and
                    // the remaining chains are neither proceeded nor cleared.
                    handlerChain.proceed();

                    for (CTLocationManager.PreLocationHandlerChain phc : pendingChains) {
                        phc.proceed();
                    }
                    pendingChains.clear();
                } catch (Exception e) {
                    LogUtil.eWithUBT("error when doChainProcess", e);
                }
            }

            @Override
            public void beforeLocation(CTLocationManager.PreLocationHandlerChain handlerChain, String bizType, CTLocationType ctLocationType, boolean showDialog) {
                // bizType, ctLocationType and showDialog are not consulted, so every location
                // request is allowed to proceed.
                doChainProcess(handlerChain);
            }
        });
    }

    public static void initScan() {
        ScanConfig.config(new ScanConfig.ScanViewProvider() {
            @Override
            public void scanFromCamera(Activity activity, String requestId, CTScanParamsModel paramsModel) {
                // Camera scans go to the "scan/scanFromCamera" bus endpoint asynchronously, with a
                // null callback and the request ID.
                Bus.asyncCallData(activity, "scan/scanFromCamera", null, paramsModel, requestId);
            }
        });
    }

    private static void initUserCrash() {
        // The crash checker reads the memory trim count from MainApplication.TRIM_MEMORY_COUNT
        // each time it asks.
        LastPageChecker.init(FoundationContextHolder.getApplication(), new UserCrashInfoProvider() {

            @Override
            public int getTrimCount() {
                return MainApplication.TRIM_MEMORY_COUNT;
            }
        });
    }

    /**
     * CRN fragment lifecycle hook. onCreateView tags the UI watch entry with the CRN product name,
     * and onStart and onStop record the fragment for the last-page crash check.
     */
    public static class CtripCRNFragmentShadow extends CRNFragmentShadow {

        private CtripCRNFragmentShadow() {
        }

        @Override
        public void onCreateView(Fragment fragment) {
            super.onCreateView(fragment);

            if (fragment.getActivity() != null && fragment instanceof CRNBaseFragment) {
                // The product name comes from the fragment's CRN URL and is attached to the UI
                // watch entry of the hosting activity.
                CTUIWatch.getInstance().getWatchEntry(fragment.getActivity()).setProductName(((CRNBaseFragment) fragment).getCRNURL().getProductName());
            }
        }

        @Override
        public void onStart(Fragment fragment) {
            super.onStart(fragment);

            if (fragment != null && fragment instanceof CRNBaseFragment) {
                LastPageChecker.setupLastPageCheck((CRNBaseFragment) fragment, "onStart");
            }
        }

        @Override
        public void onStop(Fragment fragment) {
            super.onStop(fragment);

            if (fragment != null && fragment instanceof CRNBaseFragment) {
                LastPageChecker.setupLastPageCheck((CRNBaseFragment) fragment, "onStop");
            }
        }
    }

    /**
     * 打开新架构的开关
     */
    public static void overrideReactNativeFlag() {
        // The override is installed at most once while isFlagSet stays 1. It forces Fabric
        // interop, TurboModules, the Fabric renderer, bridgeless mode and gesture event-emitter
        // retention on.
        if (isFlagSet == 0) {
            ReactNativeFeatureFlags.override(
                    new ReactNativeNewArchitectureFeatureFlagsDefaults() {
                        @Override
                        public boolean useFabricInterop() {
                            return true;
                        }

                        @Override
                        public boolean useTurboModuleInterop() {
                            // Keeps the value chosen by
                            // ReactNativeNewArchitectureFeatureFlagsDefaults instead of forcing
                            // it.
                            return super.useTurboModuleInterop();
                        }

                        @Override
                        public boolean useTurboModules() {
                            return true;
                        }

                        @Override
                        public boolean enableFabricRenderer() {
                            return true;
                        }

                        @Override
                        public boolean enableBridgelessArchitecture() {
                            return true;
                        }

                        @Override
                        public boolean enableEventEmitterRetentionDuringGesturesOnAndroid() {
                            return true;
                        }

                    });
            // The flag is set only after override returns. If override throws, isFlagSet stays 0
            // and initCRN turns the exception into a RuntimeException.
            isFlagSet = 1;
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private static void setLocalResourceHandler() {
        // Maps keys to the package names used for drawable lookup. It is read once here, and the
        // resolver below keeps that snapshot.
        final HashMap resourceModules = CRNProvider.provideResourceModuleConfig();

        // The resolver is installed only in non-debuggable packages, and only when the context
        // config's needHookResource is true, which it is above.
        if (!Package.isPackageDebugable() && CRNConfig.getContextConfig().needHookResource()) {
            ResourceDrawableIdHelper.Companion.setCRNLocalSourceHandler(new CRNLocalSourceHandler() {
                @Override
                public int resolveResourceId(Context context, String localPath) {
                    // Returns 0, the Resources.getIdentifier "not found" value, when there is no
                    // module map or no context.
                    if (resourceModules == null || context == null) {
                        return 0;
                    }
                    // Tries each module's package in HashMap iteration order, which is
                    // unspecified, and returns the first non-zero id. With two modules where only
                    // the second holds the drawable, the second's id is returned, and two dev
                    // traces are logged first.
                    for (String packageName : (Set<String>) resourceModules.keySet()) {
                        Map<String, Object> logParams = new HashMap<>();
                        if (packageName != null && resourceModules.get(packageName) != null) {
                            logParams.put("package", resourceModules.get(packageName));
                        }
                        logParams.put("name", localPath);
                        logParams.put("from", "CRNInstanceManager_resolveResourceId");
                        UBTLogUtil.logDevTrace("base_rn_call_method", logParams);
                        int resId = context.getResources().getIdentifier(localPath, "drawable",
                                (String) resourceModules.get(packageName));
                        if (resId != 0) {
                            return resId;
                        }
                    }
                    return 0;
                }
            });
        }
    }
}
