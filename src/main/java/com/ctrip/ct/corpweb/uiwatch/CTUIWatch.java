/*
 * Runs render checks on app pages of several kinds (native, H5, CRN and others) and turns each
 * finished check into one metric record. init stores the builder's config, pushes local settings
 * into the Watch singleton, asks for two remote config categories whose callbacks overwrite
 * switches and thresholds, and installs the WatchCallback built by doLog. Each check result flows
 * from Watch into that callback, which builds a string map of timings and page facts, drops some
 * cases early, and hands the map to a LogRenderSender that adds memory, page and failure-code
 * fields before logging "o_page_render_check". Most public methods reach a WatchEntry by an int
 * key, which for Activity-based calls is activity.hashCode(). CRN failure counters persist across
 * checks so that repeated first-page CRN failures are reported together and reset on the next
 * success.
 */
package com.ctrip.ct.corpweb.uiwatch;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.ctrip.ct.corpweb.CorpWebView;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.google.gson.Gson;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton through getInstance; its instance fields hold the remote-config
 * switches and word lists, and the static counters below are shared by every check.
 */
public class CTUIWatch {

    /**
     * 初始化CTUIWatch的配置
     */
    public static class CTUIWatchConfig {
        boolean DEBUG;
        Set<String> watchBlackList;
        Set<Class> crnBaseClassSet;
        Set<Class> h5BaseClassSet;
        Set<Class> flutterBaseClassSet;
        Set<String> ignoreClassNames;

        /**
         * Stores the given sets by reference, so a config built from a builder holds the builder's
         * own set objects; init then copies these references into Watch's static fields.
         */
        public CTUIWatchConfig(boolean DEBUG, Set<String> watchBlackList, Set<Class> crnBaseClassSet,
                               Set<Class> h5BaseClassSet, Set<Class> flutterBaseClassSet, Set<String> ignoreClassNames) {
            this.DEBUG = DEBUG;
            this.watchBlackList = watchBlackList;
            this.crnBaseClassSet = crnBaseClassSet;
            this.h5BaseClassSet = h5BaseClassSet;
            this.flutterBaseClassSet = flutterBaseClassSet;
            this.ignoreClassNames = ignoreClassNames;
        }
    }

    /**
     * Fluent builder: each setter returns this so calls chain. The class sets start empty, while
     * watchBlackList stays null unless set, which makes init skip its local setBlackList call.
     */
    public static class CTUIWatchConfigBuilder {
        boolean DEBUG = false; //"true" if you want to know the check process details;

        public CTUIWatchConfigBuilder setDEBUG(boolean debug) {
            DEBUG = debug;
            return this;
        }

        HashSet<String> watchBlackList;

        public CTUIWatchConfigBuilder setWatchBlackList(HashSet<String> watchBlackList) {
            this.watchBlackList = watchBlackList;
            return this;
        }

        Set<Class> crnBaseClassSet = new HashSet<>();

        public CTUIWatchConfigBuilder addCrnBaseClass(Class<?> clazz) {
            crnBaseClassSet.add(clazz);
            return this;
        }

        Set<Class> h5BaseClassSet = new HashSet<>();

        public CTUIWatchConfigBuilder addH5BaseClass(Class<?> clazz) {
            h5BaseClassSet.add(clazz);
            return this;
        }

        Set<Class> flutterBaseClassSet = new HashSet<Class>();

        public CTUIWatchConfigBuilder addFlutterBaseClass(Class<?> clazz) {
            flutterBaseClassSet.add(clazz);
            return this;
        }

        Set<String> ignoreClassNames = new HashSet<>();

        public CTUIWatchConfigBuilder addIgnoreClass(String clazzName) {
            ignoreClassNames.add(clazzName);
            return this;
        }

        /**
         * Passes the builder's set objects rather than copies, so building twice from one builder
         * yields configs that share the same sets.
         */
        public CTUIWatchConfig build() {
            return new CTUIWatchConfig(DEBUG, watchBlackList, crnBaseClassSet, h5BaseClassSet, flutterBaseClassSet, ignoreClassNames);
        }
    }

    /**
     * Created lazily by getInstance and never reset.
     */
    private static CTUIWatch ctuiWatch;

    /**
     * Bumped by getCrnLoadStepInfo, one of the two per classified CRN first-page failure, reset in
     * doLog when a CRN check succeeds or a non-first CRN page is checked, and reported by
     * logCRNRenderCheckMultiTimes.
     */
    private static int globalCRNCheckFailBusinessErrorCount;//CRN渲染检测失败业务错误个数
    private static int globalCRNCheckFailFrameworkErrorCount; // CRN渲染检测失败框架错误个数

    /**
     * Optional; when null the sender omits networkStatusInfo and uses the business error code
     * alone for pageRenderFailCode.
     */
    private CTUIWatchLogInfoProvider mCTUIWatchLogInfoProvider; //补充业务日志信息

    /**
     * Non-positive ints become an empty string, so zero counts are sent as empty values; positive
     * ones go through the string overload, e.g. 7 becomes "7".
     */
    private static String format(int data) {
        if (data <= 0) {
            return "";
        }
        return format(data + "");
    }

    /**
     * Whole-number doubles drop their fraction, so 3.0 becomes "3" while 2.5 stays "2.5"; zero or
     * negative values become empty. Long arguments such as the pre-render delays also land here by
     * widening, since there is no long overload.
     */
    private static String format(double data) {
        if (data <= 0) {
            return "";
        }
        int intValue = (int) data;
        if (intValue == data) {
            return format(intValue + "");
        }
        return format(data + "");
    }

    /**
     * String.valueOf turns null into "null", which the switch maps to empty just like the zero
     * spellings; the match uses the trimmed text but the returned text keeps its original spacing.
     */
    private static String format(String data) {
        String text = String.valueOf(data);  // 处理null
        switch (text.trim()) {
            case "null":
            case "0":
            case "0.0":
            case "0.00":
                text = "";
                break;
        }
        return text;
    }

    //计算CRN包版本
    private static String getCRNPackageVersion(String urlStr) {
        // Infers a version label from marker files beside the bundle path: the query is cut off,
        // the last path segment is dropped, and the remaining directory is probed for the hbc
        // bundle, then the js bundle, then the v4 config, the first one found winning; anything
        // else returns "v3". For "a/b/index.js?k=1" the probed directory is "a/b".
        String CRN_PACKAGE_VERSION_V3 = "v3";//默认RN包版本
        if (TextUtils.isEmpty(urlStr)) {
            return CRN_PACKAGE_VERSION_V3;
        }
        // An input that is only a query, or has no slash before its query, returns v3 without
        // touching the file system.
        if (urlStr.contains("?")) {
            urlStr = urlStr.substring(0, urlStr.indexOf("?"));
            urlStr.trim();
            if (TextUtils.isEmpty(urlStr)) {
                return CRN_PACKAGE_VERSION_V3;
            }
        }
        if (!urlStr.contains("/")) {
            return CRN_PACKAGE_VERSION_V3;
        }
        urlStr = urlStr.substring(0, urlStr.lastIndexOf('/'));
        urlStr.trim();
        if (TextUtils.isEmpty(urlStr)) {
            return CRN_PACKAGE_VERSION_V3;
        }
        // Checking the hbc bundle first means a directory holding both bundle kinds reports v6.
        String _crn_hbc_path = urlStr + "/rn_business.hbcbundle";
        File hbcbundleFile = new File(_crn_hbc_path);
        if (hbcbundleFile.exists()) {
            return "v6";
        }
        String _crn_jsbundle_path = urlStr + "/rn_business.jsbundle";
        File jsbundleFile = new File(_crn_jsbundle_path);
        if (jsbundleFile.exists()) {
            return "v5";
        }
        //检测_crn_conifg_v4文件是否存在，存在返回v4
        String _crn_conifg_v4_path = urlStr + "/_crn_config_v4";
        File conifgV4File = new File(_crn_conifg_v4_path);

        if (conifgV4File.exists()) {
            return "v4";
        }
        //检测_crn_conifg_v3文件是否存在
        String _crn_conifg_v3_path = urlStr + "/_crn_config_v3";
        File conifgV3File = new File(_crn_conifg_v3_path);
        conifgV3File.exists();

        return CRN_PACKAGE_VERSION_V3;
    }

    /**
     * Maps the last CRN load step reached into lastStep, failReason, failReasonCode and errorType,
     * and as a side effect increments exactly one of the two static failure counters for each
     * recognised step. An empty step returns null so the caller adds nothing; an unrecognised step
     * still returns a map with empty step, reason and code, errorType "framework-error", and no
     * counter change. A null entry is tolerated and takes the branches that do not read entry
     * state.
     */
    private static Map<String, String> getCrnLoadStepInfo(String crnLoadStep, WatchEntry watchEntry) {
        if (TextUtils.isEmpty(crnLoadStep)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        String mLastStep = "";
        String mFailReason = ""; //失败原因
        String mFailReasonCode = ""; //失败原因编码
        String mErrorType = "framework-error"; //错误分类

        if ("crn_create_view".equals(crnLoadStep)) {
            mLastStep = "crn_create_view";
            // Whether a newer package was being requested decides between code 1002 and code 1001.
            if (watchEntry != null && watchEntry.isCrnIsRequestNewPkg()) {
                mFailReason = "get-newest-package-fail";
                mFailReasonCode = "1002";
            } else {
                mFailReason = "package-not-exist";
                mFailReasonCode = "1001";
            }
            mErrorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount++;
        } else if ("crn_package_exist".equals(crnLoadStep)) {
            mLastStep = "crn_package_exist";
            mFailReason = "crn-get-instance-fail";
            mFailReasonCode = "2001";
            mErrorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount++;
        } else if ("crn_start_load".equals(crnLoadStep)) {
            mLastStep = "crn_start_load";
            // Only an instance state of exactly "Error" switches this step to the script-execution
            // reason; any other state, including null, takes the 3001 branch.
            if (watchEntry != null && "Error".equals(watchEntry.getCrnInstanceState())) {
                mFailReasonCode = "3002";
                mFailReason = "js-code-execute-fail";
            } else {
                mFailReason = "ToggleLoadModule-event-fail";
                mFailReasonCode = "3001";
            }
            mErrorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount++;
        } else if ("crn_require_bu_page".equals(crnLoadStep)) {
            mLastStep = "crn_require_bu_page";
            if (watchEntry != null && "Error".equals(watchEntry.getCrnInstanceState())) {
                mFailReasonCode = "4002";
                mFailReason = "js-code-execute-fail";

            } else {
                mFailReason = "insert-root-subview-fail";
                mFailReasonCode = "4001";
            }
            mErrorType = "framework-error";
            globalCRNCheckFailFrameworkErrorCount++;
        } else if ("crn_load_fail".equals(crnLoadStep)) {
            mLastStep = "crn_load_fail";
            mFailReason = "js-code-execute-fail";
            mFailReasonCode = "5001";
            mErrorType = "business-error"; // 业务错
            globalCRNCheckFailBusinessErrorCount++;
        } else if ("crn_load_success".equals(crnLoadStep)) {
            mLastStep = "crn_load_success";
            if (watchEntry != null && "Error".equals(watchEntry.getCrnInstanceState())) {
                mFailReasonCode = "6001";
                mFailReason = "js-code-execute-fail";
                mErrorType = "business-error"; // 业务错
                globalCRNCheckFailBusinessErrorCount++;
            } else {
                mFailReasonCode = "6002";
                mFailReason = "componentDidMount-execute-fail";
                mErrorType = "framework-error"; // 框架错
                globalCRNCheckFailFrameworkErrorCount++;
            }
        } else if ("crn_page_show".equals(crnLoadStep)) {//渲染检测失败打该日志
            // This step has three outcomes: an "Error" instance state gives 7001, otherwise a
            // positive fetch failure count gives 7002 as a business error, and otherwise 7003 as a
            // framework error. An entry in any state other than "Error" with two failed fetches
            // therefore yields 7002, business-error, and the business counter goes up by one.
            mLastStep = "crn_page_show";
            if (watchEntry != null && "Error".equals(watchEntry.getCrnInstanceState())) {
                mFailReasonCode = "7001";
                mFailReason = "js-code-execute-fail";
                mErrorType = "business-error"; // 业务错
                globalCRNCheckFailBusinessErrorCount++;
            } else {
                //增加框架异常定位字段
                //FetchFailCount>0 则是7002，否则是7003
                if (watchEntry != null && watchEntry.getCrnFetchFailCount() > 0) {
                    mFailReasonCode = "7002";
                    mFailReason = "network-request–fail";
                    mErrorType = "business-error"; // 业务错
                    globalCRNCheckFailBusinessErrorCount++;

                } else {
                    mFailReasonCode = "7003";
                    mFailReason = "framework-render-fail";
                    mErrorType = "framework-error"; // 框架错
                    globalCRNCheckFailFrameworkErrorCount++;
                }
            }
        }
        map.put("lastStep", mLastStep);
        map.put("failReason", mFailReason);
        map.put("failReasonCode", mFailReasonCode);
        map.put("errorType", mErrorType);
        // 增加框架异常定位出错次数
        if ("network-request–fail".equals(mFailReason)) {
            // Only the 7002 path assigns this reason, so crnFetchFailCount is added just for
            // network failures; the literal compared must match the one assigned above character
            // for character, including its dash.
            map.put("crnFetchFailCount", watchEntry != null ? String.valueOf(watchEntry.getCrnFetchFailCount()) : String.valueOf(0));
        }
        return map;
    }

    /**
     * 测试页面渲染判断单例
     */
    public static CTUIWatch getInstance() {
        // Creates the instance on the first call and returns that same one afterwards.
        if (ctuiWatch == null) {
            ctuiWatch = new CTUIWatch();
        }

        return ctuiWatch;
    }

    /**
     * Iterated by notifyRenderCheck after each logged check; the copy-on-write list gives that
     * loop a stable snapshot.
     */
    private List<WatchCallback> outWatchCallbacks = new CopyOnWriteArrayList<>();
    private CTUIWatchConfig watchConfig;
    /**
     * Starts true and is overwritten by the "enable" key of the PageContentLoadCheck config, which
     * defaults to false when the key is missing; startWatch does nothing while this is false.
     */
    private boolean watchOpen = true; //watch开关，通过配置控制
    /**
     * This flag and useJSContent are passed to Watch.startWatch for each new check, and keep their
     * defaults until the remote config answers.
     */
    private boolean useContentPlan = true; //使用content渲染算法
    private boolean useJSContent = true; //使用JS content
    /**
     * Set from ttiRenderCheckConfig and read by LogRenderSender when the entry asks for delayed
     * page-ref recording.
     */
    private boolean traceTargetPageRef = true; //头白屏上报前续页面

    public boolean isWatchOpen() {
        return watchOpen;
    }

    /**
     * Captured once in init from CTUIWatchUtil.isAutoTest; when true, failed checks are also
     * written to a local render error log.
     */
    private boolean mIsAutoTest = false;

    /**
     * Replaced wholesale whenever the content config arrives; copy-on-write sets, so readers
     * iterating them never see a structural change mid-iteration.
     */
    private final CopyOnWriteArraySet<String> mTextWordBlackList = new CopyOnWriteArraySet<>(); //黑名单

    private final CopyOnWriteArraySet<String> mH5IgnoreUrlList = new CopyOnWriteArraySet<>(); //忽略这些H5文案检测

    /**
     * Fallback word list used when the remote config gives no textWordBlackList or an empty one.
     */
    private final List<String> defaultTextWordBlackList = Arrays.asList("加载", "loading", "重试", "再试", "查询未成功"); //默认黑名单

    /**
     * 测试页面计算初始化
     *
     * @param option
     */
    public void init(CTUIWatchConfig option, final WatchCallback callback) {

        // Both remote requests only register callbacks here; the local option values are applied
        // further down in this same call, and each remote callback overwrites the matching Watch
        // settings whenever it runs.
        watchConfig = option;

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(
                "PageContentLoadCheck",
                new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                    @Override
                    public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {
                        if (ctripMobileConfigModel != null) {
                            JSONObject jsonObject = ctripMobileConfigModel.configJSON();
                            if (jsonObject != null) {
                                // The switches are read as strings and parsed with
                                // Boolean.valueOf, which yields true only for "true" ignoring
                                // case; a missing "enable" key therefore turns the watch off,
                                // while missing useContent or useJSContent keep those plans on.
                                String baseController = jsonObject.optString("enable", "false");
                                String contentPlan = jsonObject.optString("useContent", "true");
                                String jsContentPlan = jsonObject.optString("useJSContent", "true");
                                int minValidTextLength = jsonObject.optInt("minValidTextLength", Watch.DEFAULT_MIN_VALID_TEXT_LENGTH);
                                int validTextLength = jsonObject.optInt("validTextLength", Watch.DEFAULT_VALID_TEXT_LENGTH);

                                watchOpen = Boolean.valueOf(baseController);
                                useContentPlan = Boolean.valueOf(contentPlan);
                                useJSContent = Boolean.valueOf(jsContentPlan);
                                //黑名单list
                                JSONArray arr = jsonObject.optJSONArray("blackList");
                                // A missing blackList array still produces an empty set that is
                                // passed to Watch.setBlackList. Watch.setBlackList is also called
                                // from init when the builder set a list, and whichever call runs
                                // later is the last list Watch receives.
                                Set<String> blackList = new HashSet<>();
                                if (arr != null) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        String url = arr.optString(i);
                                        blackList.add(url);
                                    }
                                }

                                //黑名单文案list
                                arr = jsonObject.optJSONArray("textWordBlackList");
                                Set<String> textWordBlackList = new HashSet<>();
                                if (arr != null) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        String word = arr.optString(i);
                                        textWordBlackList.add(word);
                                    }
                                }
                                // Falls back to the five default words, so the text word list kept
                                // here and sent to Watch is never empty after this callback.
                                if (textWordBlackList.isEmpty()) {
                                    textWordBlackList.addAll(defaultTextWordBlackList);
                                }
                                //忽略h5文案检测的url列表
                                arr = jsonObject.optJSONArray("h5IgnoreUrlList");
                                Set<String> h5IgnoreUrlSet = new HashSet<>();
                                if (arr != null) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        String url = arr.optString(i);
                                        h5IgnoreUrlSet.add(url);
                                    }
                                }
                                //清除原有
                                mH5IgnoreUrlList.clear();
                                //设置新的
                                mH5IgnoreUrlList.addAll(h5IgnoreUrlSet);
                                //设置黑名单
                                Watch.getInstance().setBlackList(blackList);

                                //黑名单
                                mTextWordBlackList.clear();
                                // The same set is kept locally and handed to Watch, so both hold
                                // identical words; clearing before adding means words dropped from
                                // the config stop applying.
                                mTextWordBlackList.addAll(textWordBlackList);

                                Watch.getInstance().setTextWordBlackList(textWordBlackList); //设置全局黑名单
                                // The two length thresholds fall back to Watch's default constants
                                // when their keys are missing.
                                Watch.getInstance().setValidTextLength(validTextLength); //设置有效文本的阈值
                                Watch.getInstance().setMinValidTextLength(minValidTextLength); //设置最小有效文本阈值
                            }
                        }
                    }
                }, true
        );

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(
                "ttiRenderCheckConfig",
                new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                    @Override
                    public void getCtripMobileConfigModel(@Nullable CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {
                        if (ctripMobileConfigModel != null) {
                            JSONObject jsonObject = ctripMobileConfigModel.configJSON();
                            if (jsonObject != null) {
                                // These keys use optBoolean, optLong and optInt with false or zero
                                // defaults, except nativePixelReCheck (true), the two pixel
                                // thresholds (3) and traceTargetPageRef (true), which is parsed
                                // from a string.
                                boolean screenShotOpen = jsonObject.optBoolean("screenShotOpen");
                                boolean showRefreshWidget = jsonObject.optBoolean("showRefreshWidget");
                                long successScreenShotThreshold = jsonObject.optLong("successScreenShotThreshold");
                                int lowerSuccessShotPercent = jsonObject.optInt("lowerSuccessShotPercent");
                                int higherSuccessShotPercent = jsonObject.optInt("higherSuccessShotPercent");
                                int ignoreOnlyPicInH5ShotPercent = jsonObject.optInt("ignoreOnlyPicInH5ShotPercent");
                                traceTargetPageRef = Boolean.parseBoolean(jsonObject.optString("traceTargetPageRef", "true"));
                                boolean nativePixelReCheck = jsonObject.optBoolean("nativePixelReCheck", true);                 //默认开启
                                // Written straight into static fields of CTUIWatchUtil rather than
                                // through Watch.
                                CTUIWatchUtil.nativeCheckMinPix = jsonObject.optInt("nativeCheckMinPix", 3);                //默认3
                                CTUIWatchUtil.nativeCheckDetectPix = jsonObject.optInt("nativeCheckDetectPix", 3);            //默认3

                                Watch.getInstance().setScreenShotOpen(screenShotOpen);
                                Watch.getInstance().setNativePixelReCheck(nativePixelReCheck);
                                Watch.getInstance().setShowRefreshWidget(showRefreshWidget);
                                Watch.getInstance().setSuccessScreenShotThreshold(successScreenShotThreshold);
                                Watch.getInstance().setLowerSuccessShotPercent(lowerSuccessShotPercent);
                                Watch.getInstance().setHigherSuccessShotPercent(higherSuccessShotPercent);
                                Watch.getInstance().setIgnoreOnlyPicInH5ShotPercent(ignoreOnlyPicInH5ShotPercent);
                            }
                        }
                    }
                }, true
        );

        // DEBUG and the three base-class sets go into static fields of Watch synchronously, and
        // the local black list is applied only when the builder provided one.
        Watch.DEBUG = option.DEBUG;

        if (option.watchBlackList != null) {
            Watch.getInstance().setBlackList(option.watchBlackList);
        }

        Watch.crnBaseClassSet = option.crnBaseClassSet;
        Watch.h5BaseClassSet = option.h5BaseClassSet;
        Watch.flutterBaseClassSet = option.flutterBaseClassSet;

        mIsAutoTest = CTUIWatchUtil.isAutoTest();

        // Watch receives the wrapper built by doLog, not the caller's callback; the wrapper calls
        // the caller first and then does the logging.
        Watch.getInstance().setWatchCallback(doLog(callback));
    }

    /**
     * 关闭测试
     *
     * @param activity
     */
    public void cancelWatch(Activity activity) {
        // Hands the Activity itself to Watch.onLeavePage, whereas the other Activity methods in
        // this class pass activity.hashCode() as the key.
        Watch.getInstance().onLeavePage(activity);
    }

    /**
     * 回收测试entry
     *
     * @param activity
     */
    public void recycleWatchEntry(Activity activity) {
        Watch.getInstance().recycleWatchEntry(activity.hashCode());
    }

    /**
     * 获取Activity所在页面类型
     *
     * @param activityOrFragmentClazz
     */
    public String getPageType(Class<?> activityOrFragmentClazz) {
        return Watch.getInstance().getPageType(activityOrFragmentClazz);
    }

    /**
     * 获取Activity对应的WatchEntry
     *
     * @param activity
     */
    public WatchEntry getWatchEntry(Activity activity) {
        // Returns null for a null activity; otherwise the entry keyed by activity.hashCode(), the
        // same key the setters below use.
        if (activity == null) {
            return null;
        }

        return Watch.getInstance().getCurrentEntry(activity.hashCode());
    }

    /**
     * H5页面出错回调
     *
     * @param targetActivity
     */
    public void h5ErrorCallback(Activity targetActivity) {
        Watch.getInstance().h5ErrorCallback(targetActivity);
    }

    /**
     * CRN页面出错回调
     *
     * @param targetActivity
     */
    public void crnErrorCallback(Activity targetActivity) {
        Watch.getInstance().crnErrorCallback(targetActivity);
    }

    /**
     * 开始测试
     *
     * @param webView
     * @param targetPageRef 跳转目的地url
     * @param callback
     */
    public void startWatch(final CorpWebView webView, final String targetPageRef, final int key, final StartWatchCallback callback) {
        // With the remote switch off, no entry is touched and the callback is never passed on.
        if (!watchOpen) { //判断开关
            return;
        }
        final WatchEntry watchEntry = Watch.getInstance().getCurrentEntry(key);
        // A key already being watched keeps its running check and only updates the target page
        // ref, so repeated calls during one load do not restart timing.
        if (Watch.isWatching(key)) {
            if (watchEntry != null) {
                watchEntry.setTargetPageRef(targetPageRef);
            }
        } else {
            // Any send still pending from the previous check on this entry is flushed now, before
            // the fields it reads are reset below.
            if (watchEntry.getLogRenderSender() != null) {//如果上一个页面正在处理的话，应该马上处理掉
                watchEntry.getLogRenderSender().doLog(true);
            }
            // Prepares the entry for a fresh check: start time is now, offset zero, and both draw
            // times go back to -1, the value doLog treats as not recorded.
            watchEntry.setActive(true);
            watchEntry.resetScanInfo();
            watchEntry.setErrorType("");
            watchEntry.checkTimes = 0;
            watchEntry.setStartTime(System.currentTimeMillis());
            watchEntry.setTargetPageRef(targetPageRef);
            watchEntry.setTimeOffset(0);
            watchEntry.setDrawTime(-1);
            watchEntry.setPostAndDrawTime(-1);
            // Called after the reset and before Watch.startWatch, so it operates on the freshly
            // reset entry.
            Watch.getInstance().recordCurrentMemory(watchEntry);

            // The other boolean arguments are fixed at false; only useContentPlan and useJSContent
            // come from remote config.
            Watch.getInstance().startWatch(webView, targetPageRef, key, null, false, useContentPlan, false, useJSContent, callback);
        }
    }

    /**
     * 暂停测试
     * H5回退的时候调用
     *
     * @param webView
     */
    public void stopWatch(WebView webView, String targetPagerRef) {
        // A key of 0 ends the call without touching any entry.
        int key = WebviewWatchExecutor.getHashCode(webView, targetPagerRef);
        if (key == 0) {
            return;
        }
        WatchEntry watchEntry = Watch.getInstance().getCurrentEntry(key);
        // Only a running check is stopped: its timeout is cleared, it is flagged to stop, and
        // enableWatch then disables it in Watch and marks the entry inactive.
        if (Watch.isWatching(key)) {
            if (watchEntry != null) {
                watchEntry.clearTimeout();
                watchEntry.setNeedStopCheck(true);
            }
            enableWatch(key, false);
        }
    }

    /**
     * Passed through unchanged to Watch.startWatch.
     */
    public interface StartWatchCallback {
        void startWatch();
    }

    /**
     * 设置测试回调
     *
     * @param callback
     */
    public WatchCallback doLog(final WatchCallback callback) {
        // The wrapper runs in two parts: the caller's hooks, each guarded so their exceptions are
        // printed and ignored, and then the logging below, which has no guard of its own.
        return new WatchCallback() {
            @Override
            public void startCheck() {
                try {

                    if (callback != null) {
                        callback.startCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callback(WatchEntry watchEntry) {
                try {
                    if (callback != null) {
                        callback.callback(watchEntry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> data = new HashMap<>(); //日志

                //计算得到最终的时间，并写日志
                double totalTime = (watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                if (totalTime < 0) {//当前页面已经被销毁，数据不要，直接返回
                    return;
                }
                //计算resumedTime
                double resumedTime = (watchEntry.getResumedTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                // Capped at 10 s; format drops zero or negative values, so a resume recorded
                // before the start adds no key.
                if (resumedTime > 10) {
                    resumedTime = 10; //设置最大值
                }
                if (!TextUtils.isEmpty(format(resumedTime))) {
                    data.put("resumedTime", format(resumedTime));
                }

                // Ignored entries return here, so neither the sender nor notifyRenderCheck runs
                // for them.
                if (watchEntry.isIgnoredWatcher()) {//进入后台后回来，整个检测过程都不做
                    return;
                }

                // Capped at 15 s, and the capped value is also what the 2 s quick-leave test and
                // the CRN multi-failure test below see.
                if (totalTime > 15) {
                    totalTime = 15; //设置最大值
                }
                if (!TextUtils.isEmpty(format(totalTime))) {
                    data.put("totalTime", format(totalTime));
                }
                double drawTime = -1f; // CRN计算的渲染时间
                // -1 is the unset marker that startWatch writes; when set, the draw time is
                // measured from the same start and offset as totalTime, and a non-positive result
                // is put as an empty string.
                if (watchEntry.getDrawTime() != -1) {
                    drawTime = (watchEntry.getDrawTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (drawTime != -1) {
                    data.put("drawTime", format(drawTime));
                }
                double postAndDrawTime = -1f; // CRN计算的渲染时间
                if (watchEntry.getPostAndDrawTime() != -1) {
                    postAndDrawTime = (watchEntry.getPostAndDrawTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (postAndDrawTime != -1) {
                    data.put("postDrawTime", format(postAndDrawTime));
                }

                // Counts go through format(int), so a count of 0 is stored as an empty string
                // rather than left out.
                data.put("textViewCount", format(watchEntry.getTextViewsCount()));
                data.put("directViewCount", format(watchEntry.getDirectViewsCount()));

                try {
                    // Business extras are merged before the standard keys below, so any standard
                    // key written later replaces a business value of the same name.
                    if (watchEntry.getExtParams() != null) {
                        data.putAll(watchEntry.getExtParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String className = watchEntry.getClassName();

                if (!TextUtils.isEmpty(className)) {
                    data.put("className", className);
                }

                if (!TextUtils.isEmpty(watchEntry.getPageName())) {
                    data.put("pageName", watchEntry.getPageName());
                }

                String url = watchEntry.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    data.put("url", url);
                }

                String formatUrl = watchEntry.getFormatUrl();
                if (!TextUtils.isEmpty(formatUrl)) {
                    // Relative paths gain a leading slash only in the record; ignoreH5FailedUrl
                    // later compares the entry's own value without that prefix.
                    if (!formatUrl.startsWith("/") && !formatUrl.startsWith("http")) {
                        formatUrl = "/" + formatUrl;
                    }
                    data.put("formatUrl", formatUrl);
                }

                String errorType = watchEntry.getErrorType();
                String pageType = watchEntry.getPageType();


                // The view-tree record is sent only with failures, and the entry's copy is cleared
                // on every check so a later success cannot carry it.
                if (!TextUtils.isEmpty(errorType)) {
                    data.put("viewTreeRecord", watchEntry.getViewTreeRecord());
                }
                watchEntry.setViewTreeRecord(""); //直接clear数据，避免异常case

                // A quick leave, e.g. errorType "user-leave-page" with totalTime 1.5, produces no
                // record and no listener call; at 2.0 or more it is logged as a failure.
                if ("user-leave-page".equalsIgnoreCase(errorType) && totalTime < 2) {
                    //用户在2s内离开本页面，认为是快速删除本页面，所以不输出检测失败
                    return;
                }

                //使用配置过滤部分H5 URL
                if (ignoreH5FailedUrl(watchEntry)) {
                    //有配置的h5不进行上报检测计算
                    return;
                }

                boolean isSuccess;
                // An empty errorType means success; the entry's success flag set here is read
                // again by the sender for pageRenderFailCode and isSuccess.
                if (!TextUtils.isEmpty(errorType)) {
                    data.put("errorMsg", errorType);
                    data.put("isSuccess", "false");
                    LogUtil.i("CTUIWatch", pageType + "页面计算失败：" + errorType);
                    isSuccess = false;
                    watchEntry.setSuccess(false);
                } else {
                    LogUtil.i("CTUIWatch", pageType + "页面计算成功："
                            + (watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000f
                            + "，textViewCount:" + watchEntry.getTextViewsCount() + ", directViews" + watchEntry.getDirectViewsCount());
                    data.put("isSuccess", "true");
                    isSuccess = true;
                    watchEntry.setSuccess(true);
                }
                if (!TextUtils.isEmpty(watchEntry.getExceptionPage())) {
                    data.put("exceptionPage", watchEntry.getExceptionPage());
                }

                data.put("pageType", pageType);

                final long pkgLoadTime = watchEntry.getPkgLoadTime();
                //首页CRN包的加载时间
                if (pkgLoadTime > 0 && watchEntry.isFirstPage()) {
                    data.put("pkgLoadTime", "" + pkgLoadTime / 1000.0);
                }
                //页面重新加载次数
                data.put("userReloadCount", String.valueOf(watchEntry.getUserReloadCount()));


                // Written now and possibly rewritten by the sender, which recomputes it when the
                // entry records page refs late and traceTargetPageRef is on.
                data.put("targetPageRef", CTUIWatchUtil.getPageRefFromEntry(watchEntry));
                data.put("edgeIgnoreTop", String.valueOf(watchEntry.getEdgeIgnoreTop()));
                data.put("edgeIgnoreBottom", String.valueOf(watchEntry.getEdgeIgnoreBottom()));


                boolean enterBackground = CTUIWatchUtil.enterBackground();
                // In the background the entry is only flagged and the record dropped, keeping the
                // target page ref; in the foreground the ref is cleared and logging continues.
                if (enterBackground) {
                    watchEntry.setInterruptWhenAppInBackground(true);
                    return;
                } else {
                    watchEntry.clearTargetPageRef();
                }

                // CRN-only fields; the package version prefers the load type already on the entry
                // and falls back to probing the files beside the URL.
                if ("CRN".equals(pageType)) {
                    data.put("initialPage", watchEntry.getInitialPage());
                    data.put("isFirstPage", watchEntry.isFirstPage() ? "1" : "0");
                    data.put("_crn_pkg_version", !TextUtils.isEmpty(watchEntry.getCRNLoadBusinessType()) ? watchEntry.getCRNLoadBusinessType() : getCRNPackageVersion(url));
                    data.put("instanceState", watchEntry.getCrnInstanceState());
                    data.put("instanceID", watchEntry.getCrnInstanceID());
                    data.put("hasJSError", "Error".equals(watchEntry.getCrnInstanceState()) ? "1" : "0");
                    if (watchEntry.isFirstPage() && watchEntry.getCrnFCPTime() > 0) {
                        data.put("firstRenderTime", String.valueOf(watchEntry.getCrnFCPTime()));
                        data.put("hasPkgInstallOrDownload", String.valueOf(watchEntry.isHasPkgInstallOrDownload()));//判断是否有包安装or下载
                    }
                    // Counters reset on a success or on any non-first page; only first-page
                    // failures add to them. Two failed first-page checks in a row that both time
                    // out with no text views send "o_crn_render_muti_fail" with value 2, and the
                    // next reset sends "o_crn_render_muti_fail_reset" with the count held before
                    // clearing.
                    if (isSuccess || !watchEntry.isFirstPage()) {
                        if (hasSendCRNRenderMutiFail) {
                            hasSendCRNRenderMutiFail = false;
                            UBTLogUtil.logMetric("o_crn_render_muti_fail_reset", globalCRNCheckFailCount, null);
                        }
                        globalCRNCheckFailCount = 0;
                        globalCRNCheckFailFrameworkErrorCount = 0;
                        globalCRNCheckFailBusinessErrorCount = 0;
                        globalCRNCheckFailPackages.clear();
                    } else {
                        globalCRNCheckFailCount++;
                        if (!TextUtils.isEmpty(watchEntry.getProductName())) {
                            globalCRNCheckFailPackages.add(watchEntry.getProductName());
                        }
                        // Classifies the failure and bumps one of the static error counters before
                        // the multi-failure check below reads them.
                        Map<String, String> crnLoadStepInfoMap = getCrnLoadStepInfo(watchEntry.getCrnLoadStep(), watchEntry);
                        if (crnLoadStepInfoMap != null) {
                            data.putAll(crnLoadStepInfoMap);
                        }
                        if (globalCRNCheckFailCount >= 2) {
                            logCRNRenderCheckMultiTimes(errorType, totalTime, watchEntry.getTextViewsCount());
                        }
                    }
                    // After this check the entry no longer counts as a first page, so later checks
                    // on it reset the counters instead of adding to them.
                    watchEntry.setFirstPage(false);
                }

                String productName = watchEntry.getProductName();
                if (!TextUtils.isEmpty(productName)) {
                    data.put("productName", productName);
                }

                int checkTimes = watchEntry.getCheckTimes();
                // 检测次数>1,上报。
                if (checkTimes > 1) {
                    String checkTimesField = format(checkTimes);
                    if (!TextUtils.isEmpty(checkTimesField)) {
                        data.put("checkTimes", checkTimesField);
                    }
                }

                double pageRenderTime = totalTime;
                // Non-native pages measure render time from the render start rather than the page
                // start, and this value is not capped; native pages reuse the capped totalTime.
                if (!"Native".equals(pageType)) {//重新计算H5, CRN，L的渲染时间
                    pageRenderTime = (watchEntry.getFinishTime() - watchEntry.getStartRenderTime() + watchEntry.getTimeOffset()) / 1000.0;
                }
                if (!TextUtils.isEmpty(format(pageRenderTime))) {
                    data.put("pageRenderTime", format(pageRenderTime));
                }

                long preRenderDelayTime = watchEntry.getPreRenderDelayMs();
                // A delay of 0 passes this test, but format turns it into an empty string, so the
                // key is still put with an empty value.
                if (preRenderDelayTime >= 0) {
                    data.put("preRenderDelayTime", format(preRenderDelayTime));
                }

                long preRenderRealDelayTime = watchEntry.getRealPreRenderDelayMs();
                if (preRenderRealDelayTime >= 0) {
                    data.put("preRenderRealDelayTime", format(preRenderRealDelayTime));
                }

                // Flushes any send still pending on this entry before replacing its sender.
                if (watchEntry.getLogRenderSender() != null) {//如果上一个页面正在处理的话，应该马上处理掉
                    watchEntry.getLogRenderSender().doLog(true);
                }
                LogRenderSender sender = new LogRenderSender(watchEntry, totalTime, data);
                sender.logInfo = productName + ", " + className + ", " + errorType + "," + totalTime;
                watchEntry.setLogRenderSender(sender);
                // Failures are sent at once; successes are posted with a 2000 ms delay unless
                // flushed sooner by startWatch, customWatchStop or the next check, so
                // notifyRenderCheck below runs before a success's record is sent.
                watchEntry.getLogRenderSender().doLog(!isSuccess);
                notifyRenderCheck(totalTime, watchEntry);
            }
        };
    }

    /**
     * Holds one finished check's record and sends it at most once: the runnable checks
     * areadySenderd, and doLog either runs it at once or reposts it after removing any earlier
     * post.
     */
    public static class LogRenderSender {
        private boolean areadySenderd = false;
        double totalTime;
        public String logInfo;
        Map<String, String> data;
        private Runnable sendRunnable;

        public LogRenderSender(final WatchEntry watchEntry, double totalTime, Map<String, String> data) {
            this.totalTime = totalTime;
            this.data = data;
            sendRunnable = new Runnable() {

                @Override
                public void run() {
                    if (!areadySenderd) {
                        // The memory collector is stopped first so the entry's stored memory
                        // values no longer change while the deltas are computed.
                        if (watchEntry.getLogRenderMemCollector() != null) {
                            watchEntry.getLogRenderMemCollector().stop();
                        }
                        // Values are divided by 1024 twice; the deltas compare current heap use
                        // against the values stored on the entry, which the collector may have
                        // raised to the highest reading it saw.
                        float usedMemJava = (DeviceUtil.getUsedJavaHeapMem() - watchEntry.getCurrentUsedMemForJavaHeap()) / 1024f / 1024f;
                        float usedMemNative = (DeviceUtil.getUsedNativeHeapMem() - watchEntry.getCurrentUsedMemForNativeHeap()) / 1024f / 1024f;
                        float pageInitMemory = (watchEntry.getCurrentUsedMemForJavaHeap() + watchEntry.getCurrentUsedMemForNativeHeap()) / 1024f / 1024f;
                        LogUtil.e("UIWatch-END", logInfo + ",memJavaDelta:" + usedMemJava + ", memNativeDelta:" + usedMemNative);
                        data.put("pageUsedMemory", "" + (usedMemJava + usedMemNative));
                        data.put("pageInitMemory", "" + pageInitMemory);
                        data.put("pageInitJavaMemory", "" + watchEntry.getCurrentUsedMemForJavaHeap() / 1024f / 1024f);
                        data.put("pageInitNativeMemory", "" + watchEntry.getCurrentUsedMemForNativeHeap() / 1024f / 1024f);
                        data.put("pageUsedJavaHeapMemory", "" + usedMemJava);
                        data.put("pageUsedNativeHeapMemory", "" + usedMemNative);
                        data.put("thransactionID", PerformanceUtil.thransactionID);
                        // A fallback firstRenderTime of resume minus start, in seconds, is added
                        // only when both times are positive, the page is not a first CRN page and
                        // no value exists yet; start 1000 and resumed 1800 give 0.8.
                        if (watchEntry.getStartTime() > 0 && watchEntry.getResumedTime() > 0 &&
                                (!"1".equals(data.get("isFirstPage")) || !"CRN".equals(watchEntry.getPageType())) &&
                                !data.containsKey("firstRenderTime")) {
                            double firstRenderTime = (watchEntry.getResumedTime() - watchEntry.getStartTime()) / 1000.0;
                            data.put("firstRenderTime", "" + firstRenderTime);
                        }

                        //CRN页面日志新增字段"jsRuntime"
                        if ("CRN".equals(watchEntry.getPageType())) {
                            if (data.containsKey("jsRuntime") && !TextUtils.isEmpty(data.get("jsRuntime"))) {//如果已有js运行引擎信息就不修改
                            } else {
                                // A null load type, "v6" or "v4" makes isHbcVer true and gives
                                // "JSC"; any other type gives "HERMES". A non-empty jsRuntime
                                // already in the map is kept.
                                boolean isHbcVer = (watchEntry.getCRNLoadBusinessType() != null &&
                                        (!"v6".equals(watchEntry.getCRNLoadBusinessType())) && !"v4".equals(watchEntry.getCRNLoadBusinessType())) ?
                                        false : true;
                                data.put("jsRuntime", isHbcVer ? "JSC" : "HERMES");
                            }
                            //判断CRN页面firstRenderTime
                            if ("1".equals(data.get("isFirstPage")) && watchEntry.getCrnFCPTime() > 0) {
                                data.put("firstRenderTime", String.valueOf(watchEntry.getCrnFCPTime()));
                                data.put("hasPkgInstallOrDownload", String.valueOf(watchEntry.isHasPkgInstallOrDownload()));//判断是否有包安装or下载
                            }
                        }

                        // The entry's page id wins; otherwise the current page from UBTMobileAgent
                        // is used, with a null page becoming an empty string via format.
                        if (!TextUtils.isEmpty(watchEntry.getPageId())) {
                            data.put("pageId", watchEntry.getPageId());
                        } else {
                            Map<String, String> pageInfoMap = UBTMobileAgent.getInstance().getCurrentPage(true);
                            if (pageInfoMap != null) {
                                data.put("pageId", format(pageInfoMap.get("page")));
                            }
                        }

                        if (!data.containsKey("pageName") && !TextUtils.isEmpty(watchEntry.getPageName())) { // 业务未设置pageName，upload时取watchEntry
                            data.put("pageName", watchEntry.getPageName());
                        }
                        data.put("factPageId", UBTLogPrivateUtil.getFactPageId());
                        // Needs both the entry's flag and the singleton's traceTargetPageRef
                        // switch.
                        if (watchEntry.isRecordPageRefDelay() && CTUIWatch.getInstance().traceTargetPageRef) {
                            data.put("targetPageRef", CTUIWatchUtil.getPageRefFromEntry(watchEntry));
                        }

                        Map<String, Object> userInfo = new HashMap<>();

                        // If copying fails, the raw map is kept as one JSON string under
                        // originDataWhenError instead.
                        try {
                            userInfo.putAll(data);
                        } catch (Exception e) {
                            userInfo.put("originDataWhenError", new Gson().toJson(data));
                            e.printStackTrace();
                        }
                        if ("H5".equals(watchEntry.getPageType())) {
                            userInfo.put("ContextType", "ContextTypeSection");
                        }
                        // A name found now may be replaced by the one returned from
                        // captureScreenDrawableAndAnalyze below.
                        String drawableScreenName = Watch.getInstance().getSuccessActivityScreenCaptureDrawableName(watchEntry);
                        if (!TextUtils.isEmpty(drawableScreenName)) {
                            userInfo.put("screenImageFilename", drawableScreenName);
                        }

                        if ("CRN".equals(watchEntry.getPageType())) {
                            userInfo.put("from", watchEntry.isCRNPreloadVersion2() ? "CRNBaseFragmentV2" : "CRNBaseFragmentV1");
                            if (watchEntry.isCRNPreloadVersion2()) {
                                userInfo.put("preloadType", watchEntry.getCRNPreloadType());
                                userInfo.put("hadPreloaded", watchEntry.isCRNHadPreloaded());
                            }
                            userInfo.put("preRenderCRN", watchEntry.isPreRenderCRN());
                        }
                        if (CTUIWatch.getInstance().mCTUIWatchLogInfoProvider != null) {
                            userInfo.put("networkStatusInfo", CTUIWatch.getInstance().mCTUIWatchLogInfoProvider.getNetworkStatus());
                        }

                        // A code of 0 means none and is not added.
                        int businessErrorCode = Watch.getInstance().getBusinessErrorCode(watchEntry);
                        if (businessErrorCode != 0) {
                            userInfo.put("businessErrorCode", businessErrorCode);
                        }

                        // 成功标0；失败时优先业务错误码，否则按网络状态区分
                        int pageRenderFailCode = 0;
                        // With no business code and a provider present, the code is -1111 when the
                        // provider reports a valid network and -9999 when not; otherwise the
                        // business code is used, which is 0 when there is none and no provider.
                        if (!watchEntry.isSuccess()) {
                            if (businessErrorCode == 0 && CTUIWatch.getInstance().mCTUIWatchLogInfoProvider != null) {
                                pageRenderFailCode = CTUIWatch.getInstance().mCTUIWatchLogInfoProvider.isNetworkValid() ? -1111 : -9999;
                            } else {
                                pageRenderFailCode = businessErrorCode;
                            }
                        }
                        userInfo.put("pageRenderFailCode", pageRenderFailCode);
                        userInfo.put("showRefreshWidget", Watch.getInstance().ifNeedShowRefreshLayout(watchEntry));
                        userInfo.put("TTINewVersion", 1);

                        // The metric is logged only inside this callback, so the record is sent
                        // when, and if, Watch reports the capture result; userInfo is used here,
                        // so it must stay effectively final.
                        Watch.getInstance().captureScreenDrawableAndAnalyze(watchEntry, new Watch.CaptureAndAnalyzeDrawableCallback() {
                            @Override
                            public void onResult(String name, boolean byNativeChange) {
                                if (!TextUtils.isEmpty(name)) {
                                    userInfo.put("screenImageFilename", name);
                                }
                                if (byNativeChange) {
                                    // isByNativeChange is read from the entry and added only when
                                    // the capture result says it applies.
                                    userInfo.put("isByNativeChange", watchEntry.isByNativeChange() ? 1 : 0);
                                }
                                userInfo.put("isSuccess", watchEntry.isSuccess());

                                // 非成功直接录制错误日志
                                if (!watchEntry.isSuccess() && CTUIWatch.getInstance().mIsAutoTest) {
                                    userInfo.put("renderErrorHappenTime", System.currentTimeMillis());
                                    CTUIWatchUtil.writeRenderErrorLog(userInfo);
                                }

                                UBTLogUtil.logMetric("o_page_render_check", totalTime, userInfo);
                            }
                        });
                    }

                    // Set after the send is started, so any later run, including a post left over
                    // from before a direct run, does nothing.
                    areadySenderd = true;
                }
            };
        }

        /**
         * Removing the pending post first means a direct call cancels the 2 s send, and a repeated
         * delayed call restarts the 2 s wait instead of scheduling twice.
         */
        public void doLog(boolean directly) {
            if (sendRunnable != null) {
                ThreadUtils.removeCallback(sendRunnable);
            }

            if (directly) {
                sendRunnable.run();
            } else {
                ThreadUtils.postDelayed(sendRunnable, 2000);
            }
        }
    }

    /**
     * Samples Java and native heap use every 500 ms from construction until stop, keeping the
     * highest value seen for each on the entry.
     */
    public static class LogRenderMemCollector {
        private boolean stop = false;
        private Runnable collectRunnable;

        public LogRenderMemCollector(final WatchEntry watchEntry) {
            collectRunnable = new Runnable() {
                @Override
                public void run() {
                    // Lets a run already dequeued end without rescheduling after stop.
                    if (stop) {
                        return;
                    }
                    long usedMemJava = DeviceUtil.getUsedJavaHeapMem();
                    //收集历史最大值
                    if (usedMemJava > watchEntry.getCurrentUsedMemForJavaHeap()) {
                        watchEntry.setCurrentUsedMemForJavaHeap(usedMemJava);
                    }
                    long usedMemNative = DeviceUtil.getUsedNativeHeapMem();
                    if (usedMemNative > watchEntry.getCurrentUsedMemForNativeHeap()) {
                        watchEntry.setCurrentUsedMemForNativeHeap(usedMemNative);
                    }
                    LogUtil.e("UIWatch-END", watchEntry.getClassName() + ":当前 java:" + DeviceUtil.getUsedJavaHeapMem() + ", native:" + DeviceUtil.getUsedNativeHeapMem());
                    // Reschedules itself, so sampling continues until stop removes the pending
                    // post.
                    ThreadUtils.postDelayed(collectRunnable, 500);
                }
            };
            ThreadUtils.postDelayed(collectRunnable, 500);
        }

        /**
         * Sets the flag before removing the post and dropping the runnable, so a run that slips
         * through returns at once.
         */
        public void stop() {
            LogUtil.e("UIWatch-END", "结束");
            stop = true;
            ThreadUtils.removeCallback(collectRunnable);
            collectRunnable = null;
        }
    }

    /**
     * 是否使能测试
     *
     * @param enable
     */
    public void enableWatch(int key, boolean enable) {
        // Also marks the entry active or inactive to match, so Watch and the entry agree.
        Watch.getInstance().enableWatch(key, enable);
        Watch.getInstance().getCurrentEntry(key).setActive(enable);
    }

    /**
     * 设置页面id，用于上传日志到CTUBTLog
     *
     * @param pageId
     */
    public void setPageID(Activity context, String pageId) {
        // Like the setters below, keys the entry by context.hashCode(), the same key getWatchEntry
        // and customWatchEnd use.
        int key = context.hashCode();
        Watch.getInstance().getCurrentEntry(key).setPageId(pageId);
    }

    /**
     * 设置页面name，用于上传日志到CTUBTLog
     *
     * @param pageName
     */
    public void setPageName(Activity context, String pageName) {
        int key = context.hashCode();
        Watch.getInstance().getCurrentEntry(key).setPageName(pageName);
    }

    /**
     * 辅助字段，由业务方提供，非true or flase对应页面状态，用于上传日志到CTUBTLog
     */
    public void setExtPageUserInfo(Activity context, Map<String, String> extParams) {
        int key = context.hashCode();
        // Replaces the entry's extras; doLog merges them into the record before its own keys.
        Watch.getInstance().getCurrentEntry(key).setExtParams(extParams);
    }

    /**
     * 设置H5页面options
     *
     * @param h5Options
     */
    public void setH5Options(Activity context, JSONObject h5Options) {
        int key = context.hashCode();
        Watch.getInstance().getCurrentEntry(key).setH5Options(h5Options);
    }

    public JSONObject getH5Options(int key) {
        // Takes the int key directly rather than an Activity.
        return Watch.getInstance().getCurrentEntry(key).getH5Options();
    }

    /**
     * 自定义结束测试
     *
     * @param context
     * @param isSuccess
     * @param extParams
     */
    public void customWatchEnd(Activity context, boolean isSuccess, Map<String, String> extParams) {
        // Ends a check with a caller-chosen result: the timeout is cleared, the extras are tagged
        // isCustomEnd, and Watch.log is asked to finish it.
        if (context == null) {
            return;
        }
        WatchEntry watchEntry = Watch.getInstance().getCurrentEntry(context.hashCode());
        watchEntry.clearTimeout();

        if (extParams == null) {
            extParams = new HashMap<>();
        }
        // When extras are given, the tag is written into the caller's map itself.
        extParams.put("isCustomEnd", "1");
        // pixel re-check and edge settings
        try {
            // Settings are parsed in order inside one try, so an unparsable edgeIgnoreTop such as
            // "abc" skips edgeIgnoreBottom too, while the extras are still stored below.
            if (extParams.containsKey("ignorePixelReCheck")) {
                watchEntry.setIgnorePixelReCheck("1".equals(extParams.get("ignorePixelReCheck")));
            }
            if (extParams.containsKey("edgeIgnoreTop")) {
                watchEntry.setEdgeIgnoreTop(Float.parseFloat(extParams.get("edgeIgnoreTop")));
            }
            if (extParams.containsKey("edgeIgnoreBottom")) {
                watchEntry.setEdgeIgnoreBottom(Float.parseFloat(extParams.get("edgeIgnoreBottom")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        watchEntry.setExtParams(extParams);
        watchEntry.setSuccess(isSuccess);
        // Only success clears the error type; a false result leaves whatever error type the entry
        // already had, which doLog then reports.
        if (isSuccess) {
            watchEntry.setErrorType("");
        }
        Watch.getInstance().log(context.hashCode());
    }

    /**
     * 自定义停止测试
     *
     * @param context
     * @param extParams
     */
    public void customWatchStop(Activity context, Map<String, String> extParams) {
        if (context == null) {
            return;
        }
        // Unlike customWatchEnd, the timeout is not cleared and no result is set.
        WatchEntry watchEntry = Watch.getInstance().getCurrentEntry(context.hashCode());
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        extParams.put("isCustomStop", "1");
        watchEntry.setExtParams(extParams);
        Watch.getInstance().log(context.hashCode());
        // After Watch.log, any sender on the entry is flushed so the record goes out now rather
        // than after the 2 s delay.
        if (watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().doLog(true);
        }
    }

    public void setUIWatchJsProvider(WebviewWatchExecutor.UIWatchJSProvider provider) {
        WebviewWatchExecutor.instance().setUIWatchJsProvider(provider);
    }

    /**
     * Instance fields, but through the singleton they persist across checks just like the static
     * counters.
     */
    private int globalCRNCheckFailCount = 0;//CRN渲染检测失败多次个数
    /**
     * Set when the multi-failure metric is sent, so the next reset in doLog sends the matching
     * reset metric once.
     */
    private boolean hasSendCRNRenderMutiFail = false;
    /**
     * Product names of consecutive failing first-page CRN checks, duplicates kept; cleared
     * together with the counters.
     */
    private List<String> globalCRNCheckFailPackages = new ArrayList<>();

    private void logCRNRenderCheckMultiTimes(String checkResult, double totalTime, int textViewCount) {
        // && binds before ||, so the condition reads: (user-leave-page over 5 s, or
        // check-time-out) and no text views. A user-leave-page at 4 s is not sent even after
        // several failures.
        if (("user-leave-page".equals(checkResult) && totalTime > 5 ||
                "check-time-out".equals(checkResult)) &&
                textViewCount < 1) {
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("errorCount", "" + globalCRNCheckFailCount);
            errorMap.put("errorPackages", globalCRNCheckFailPackages.toString());
            errorMap.put("frameworkErrorCount", "" + globalCRNCheckFailFrameworkErrorCount);
            errorMap.put("businessErrorCount", "" + globalCRNCheckFailBusinessErrorCount);
            UBTLogUtil.logMetric("o_crn_render_muti_fail", globalCRNCheckFailCount, errorMap);
            hasSendCRNRenderMutiFail = true;
        }
    }

    private void notifyRenderCheck(double totalTime, WatchEntry watchEntry) {
        // Runs only for checks that reach the end of doLog, so early returns never notify the
        // entry's event or the extra listeners.
        if (watchEntry.getWatchEvent() != null) {
            watchEntry.getWatchEvent().onCheckFinish(totalTime, watchEntry);
        }
        for (WatchCallback callback : outWatchCallbacks) {
            callback.callback(watchEntry);
        }
    }

    public void setCTUIWatchLogInfoProvider(CTUIWatchLogInfoProvider provider) {
        // Read when each record is sent, so it can be set before or after init.
        mCTUIWatchLogInfoProvider = provider;
    }

    private boolean ignoreH5FailedUrl(WatchEntry watchEntry) {
        if (watchEntry == null) {
            return false;
        }
        // Only failed H5 checks with a format URL are tested; matching is a case-insensitive
        // whole-string compare against the entry's format URL.
        if ("H5".equals(watchEntry.getPageType()) &&
                !TextUtils.isEmpty(watchEntry.getErrorType()) &&
                !TextUtils.isEmpty(watchEntry.getFormatUrl()) &&
                !mH5IgnoreUrlList.isEmpty()) {
            for (String url : mH5IgnoreUrlList) {
                if (url.equalsIgnoreCase(watchEntry.getFormatUrl())) {
                    return true; //可以忽略
                }
            }
        }
        return false;
    }
}
