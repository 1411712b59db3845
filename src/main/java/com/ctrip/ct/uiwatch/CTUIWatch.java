/*
 * Turns finished page render checks into metric reports and keeps a running count of failed CRN
 * first-page loads. init reads two remote config categories into flags and lists held here and on
 * Watch, applies the static config, and registers with Watch the wrapper built by doLog. When
 * Watch finishes a check, the wrapper builds a property map from the WatchEntry, updates the CRN
 * failure streak, and hands the map to a LogRenderSender stored on the entry. That sender sends
 * failures at once and successes after 2 seconds, adding the memory figures that
 * LogRenderMemCollector sampled. startWatch, enableWatch and the custom stop/end calls look up the
 * same entry in Watch by the Activity's hashCode.
 */
package com.ctrip.ct.uiwatch;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ctrip.ct.ui.widget.CorpWebView;
import com.ctrip.ubt.mobile.UBTMobileAgent;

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

public class CTUIWatch {

    /**
     * Listeners that notifyRenderCheck calls with each finished entry, after the entry's own watch
     * event; copy-on-write lets that loop run while the list is changed.
     */
    private List<WatchCallback> outWatchCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static CTUIWatch ctuiWatch;
    /**
     * startWatch returns early while this is false. It starts true, but the remote "enable" key
     * replaces it and defaults to false when the key is missing.
     */
    private boolean watchOpen = true;
    /**
     * Passed straight through to Watch.startWatch, as is useJSContent below; both are replaced
     * from remote config.
     */
    private boolean useContentPlan = true;
    private boolean useJSContent = true;
    /**
     * LogRenderSender reads this through isTraceTargetPageRef to decide whether to recompute
     * targetPageRef at send time for delayed entries.
     */
    private boolean traceTargetPageRef = true;
    private CTUIWatchConfig watchConfig;
    /**
     * When true, each failed report is also written out through CTUIWatchUtil.writeRenderErrorLog,
     * with the time of the error added.
     */
    private boolean mIsAutoTest = false;
    private CTUIWatchLogInfoProvider mCTUIWatchLogInfoProvider;

    /**
     * Replaced as a whole from remote config; the same set is also handed to Watch.
     */
    private final CopyOnWriteArraySet<String> mTextWordBlackList = new CopyOnWriteArraySet<>();
    /**
     * Compared case-insensitively with the formatted URL of failed H5 entries; a match drops the
     * report entirely.
     */
    private final CopyOnWriteArraySet<String> mH5IgnoreUrlList = new CopyOnWriteArraySet<>();
    /**
     * Fallback words, used when the remote textWordBlackList is missing or empty.
     */
    private final List<String> defaultTextWordBlackList = Arrays.asList("加载", "loading", "重试", "再试", "查询未成功");

    /**
     * Length of the current run of failed CRN first-page checks. Any other CRN report resets it to
     * 0. From the second failure on, each failure goes to the multi-fail check.
     */
    private int globalCRNCheckFailCount = 0;
    /**
     * Set once the multi-fail metric is sent. The next CRN report that ends the streak clears it
     * and logs a reset metric with the streak length it had.
     */
    private boolean hasSendCRNRenderMutiFail = false;
    /**
     * Product names of the failures in the current streak, in order and with repeats; cleared
     * together with the count.
     */
    private List<String> globalCRNCheckFailPackages = new ArrayList<>();
    /**
     * Unlike the instance counters above, these two are static. getCrnLoadStepInfo adds one to
     * exactly one of them for each failure it classifies, and they are cleared together with the
     * streak.
     */
    private static int globalCRNCheckFailFrameworkErrorCount = 0;
    private static int globalCRNCheckFailBusinessErrorCount = 0;

    /**
     * Non-positive values give an empty string; others give their decimal text, so 3 gives "3" and
     * 0 or -2 give "".
     */
    private static String formatIntInternal(int intValue) {
        if (intValue <= 0) {
            return "";
        } else {
            return formatStringInternal(intValue + "");
        }
    }

    public static String formatStringValue(String value) {
        return formatStringInternal(value);
    }

    /**
     * Concatenation turns null into "null". The result is empty when the trimmed text is "null",
     * "0", "0.0" or "0.00"; otherwise the untrimmed input is returned, so " 12 " stays " 12 ".
     */
    private static String formatStringInternal(String value) {
        String valueTemp = "" + value;
        String trimmedValue = valueTemp.trim();
        switch (trimmedValue) {
            case "null":
            case "0.0":
            case "0.00":
            case "0": {
                return "";
            }
            default: {
                return valueTemp;
            }
        }
    }


    /**
     * Non-positive values give "". Whole numbers drop the fraction, so 2.0 gives "2", while 1.25
     * gives "1.25".
     */
    private static String formatDoubleInternal(double value) {
        if (value <= 0) {
            return "";
        } else if ((int) value == value) {
            return formatStringInternal((int) value + "");
        } else {
            return formatStringInternal(value + "");
        }
    }

    public static String formatDouble(double value) {
        return formatDoubleInternal(value);
    }

    public static String formatInt(int intValue) {
        return formatIntInternal(intValue);
    }

    /**
     * True only for an H5 entry that has both an error type and a formatted URL, and only when
     * that URL matches a configured one, ignoring case.
     */
    private boolean ignoreH5FailedUrl(WatchEntry entry) {


        if (entry != null && "H5".equals(entry.getPageType())
                && !TextUtils.isEmpty(entry.getErrorType()) && !TextUtils.isEmpty(entry.getFormatUrl())) {

            if (!mH5IgnoreUrlList.isEmpty()) {
                for (String url : mH5IgnoreUrlList) {
                    if (url.equalsIgnoreCase(entry.getFormatUrl())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns the callback Watch actually invokes. startCheck only forwards. callback first
     * forwards to the caller's callback, swallowing its exceptions, and then builds and sends the
     * report, so the caller sees every entry, including ones later dropped here.
     */
    public WatchCallback doLog(WatchCallback callback) {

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
            public void callback(WatchEntry entry) {
                try {
                    if (callback != null) {
                        callback.callback(entry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Entry times are in milliseconds, and every duration below is (event time −
                // startTime + timeOffset) / 1000 in seconds; for example, start 1000, finish 3500
                // and offset 0 give 2.5.
                HashMap<String, String> propertyMap = new HashMap<>();
                //真实耗时,ms
                double totalTime = (entry.getFinishTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000d;
                // A negative total means the finish time is before the start. The entry is then
                // dropped with no metric and no listener dispatch.
                if (totalTime < 0) {
                    //兼容有些页面在检测中调用了stopTimer
                    return;
                }

                // Put into the map before the ignored-watcher exit, but that exit discards the
                // map, so ignored watchers report nothing at all.
                double realTime = entry.getResumedTime() - entry.getStartTime() + entry.getTimeOffset();//真实显示时间,ms
                realTime = realTime / 1000;
                // Capped at 10 seconds, so 12.3 is reported as "10".
                realTime = realTime > 10 ? 10 : realTime;
                if (!TextUtils.isEmpty(formatDouble(realTime))) {
                    propertyMap.put("resumedTime", formatDouble(realTime));
                }
                // Ignored watchers stop here, after the caller's callback has already run.
                if (entry.isIgnoredWatcher()) {
                    return;
                }
                // The 15-second cap also applies to everything that uses totalTime later: the
                // user-leave threshold, the multi-fail check, the sender and the metric value. For
                // example, 20.0 becomes 15.
                totalTime = totalTime > 15 ? 15 : totalTime;

                if (!TextUtils.isEmpty(formatDouble(totalTime))) {
                    propertyMap.put("totalTime", formatDouble(totalTime));
                }

                // -1 means no draw time was recorded; startWatch resets both draw fields to -1L at
                // each new check. A draw time equal to the start gives 0, which formatDouble
                // writes as "".
                double drawTime = -1;
                if (entry.getDrawTime() != -1L) {
                    drawTime = entry.getDrawTime() - entry.getStartTime() + entry.getTimeOffset(); // 真实显示时间,ms
                    drawTime = drawTime / 1000;
                }
                if (drawTime != -1) {
                    propertyMap.put("drawTime", formatDouble(drawTime));
                }

                double postDrawTime = -1;
                if (entry.getPostAndDrawTime() != -1L) {
                    postDrawTime = entry.getPostAndDrawTime() - entry.getStartTime() + entry.getTimeOffset(); // 真实显示时间,ms
                    postDrawTime = postDrawTime / 1000;
                }
                if (postDrawTime != -1) {
                    propertyMap.put("postDrawTime", formatDouble(postDrawTime));
                }

                // Counts of zero or less are written as empty strings rather than left out.
                propertyMap.put("textViewCount", formatInt(entry.getTextViewsCount()));
                propertyMap.put("directViewCount", CTUIWatch.formatInt(entry.getDirectViewsCount()));
                // Ext params are merged after the timing and count keys, so an ext param with the
                // same name replaces those; keys put after this line replace the ext params.
                try {
                    if (entry.getExtParams() != null) {
                        propertyMap.putAll(entry.getExtParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String className = entry.getClassName();
                if (!TextUtils.isEmpty(className)) {
                    propertyMap.put("className", className);
                }

                if (!TextUtils.isEmpty(entry.getPageName())) {
                    propertyMap.put("pageName", entry.getPageName());
                }
                String pageUrl = entry.getUrl();
                if (!TextUtils.isEmpty(pageUrl)) {
                    propertyMap.put("url", pageUrl);
                }
                //异常url
                String formatUrl = entry.getFormatUrl();
                if (!TextUtils.isEmpty(formatUrl)) {
                    // For example, "list/detail" is stored as "/list/detail"; values that already
                    // start with "/" or "http" are kept as they are.
                    if (!(formatUrl.startsWith("/") || formatUrl.startsWith("http"))) {
                        formatUrl = "/" + formatUrl;
                    }
                    propertyMap.put("formatUrl", formatUrl);
                }

                String errorType = entry.getErrorType();

                String pageType = entry.getPageType();
                //log viewTree
                if (!TextUtils.isEmpty(errorType)) {
                    // The view tree is included only for failures, and it is cleared on the entry
                    // in every case so it never carries into a later report.
                    propertyMap.put("viewTreeRecord", entry.getViewTreeRecord());
                }
                entry.setViewTreeRecord("");
                boolean success;
                // A user-leave failure under 2 seconds, measured after the 15-second cap, is
                // dropped with no metric; 1.4 seconds would be dropped.
                if ("user-leave-page".equalsIgnoreCase(errorType)) {
                    //过滤掉用户操作的特殊情况
                    if (totalTime < 2) {
                        return;
                    }
                }

                // Configured H5 URLs are dropped here, before the success flag on the entry is
                // changed.
                if (isH5FailedUrlIgnored(CTUIWatch.this, entry)) {
                    return;
                }

                // A non-empty errorType alone decides failure. The success flag written here is
                // read later by LogRenderSender and by the screenshot callback.
                if (!TextUtils.isEmpty(errorType)) {
                    propertyMap.put("errorMsg", errorType);
                    propertyMap.put("isSuccess", "false");
                    LogUtil.i("CTUIWatch", pageType + "页面计算失败：" + errorType);
                    entry.setSuccess(false);
                    success = false;
                } else {
                    LogUtil.i("CTUIWatch", pageType + "页面计算成功：" + (entry.getFinishTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000f + "，textViewCount:" + entry.getTextViewsCount() + ", directViews" + entry.getDirectViewsCount());
                    propertyMap.put("isSuccess", "true");
                    entry.setSuccess(true);
                    success = true;
                }
                if (!TextUtils.isEmpty(entry.getExceptionPage())) {
                    propertyMap.put("exceptionPage", entry.getExceptionPage());
                }

                propertyMap.put("pageType", pageType);
                //预加载等待时间
                long pkgLoadTime = entry.getPkgLoadTime();
                // Reported only for first pages, in seconds, so 1500 gives "1.5".
                if (pkgLoadTime > 0 && entry.isFirstPage()) {
                    propertyMap.put("pkgLoadTime", pkgLoadTime / 1000.0 + "");
                }

                int userReloadCount = entry.getUserReloadCount();
                propertyMap.put("userReloadCount", String.valueOf(userReloadCount));


                // Captured now; the sender may recompute it at send time when the entry records
                // the page ref late and tracing is on.
                propertyMap.put("targetPageRef", CTUIWatchUtil.getPageRefFromEntry(entry));
                //忽略的检测边距
                propertyMap.put("edgeIgnoreTop", String.valueOf(entry.getEdgeIgnoreTop()));
                propertyMap.put("edgeIgnoreBottom", String.valueOf(entry.getEdgeIgnoreBottom()));

                // While the app is in the background, the entry is only marked and the map is
                // thrown away. No sender is made, the CRN counters stay as they are, and no
                // listener is told.
                boolean isBackground = CTUIWatchUtil.enterBackground();
                if (isBackground) { //进入后台记录 但不立刻上报
                    entry.setInterruptWhenAppInBackground(true);
                    return;
                }

                // Cleared only after its value was copied into the map above.
                entry.clearTargetPageRef();

                //crn
                if ("CRN".equals(pageType)) {
                    propertyMap.put("initialPage", entry.getInitialPage());
                    propertyMap.put("isFirstPage", entry.isFirstPage() ? "1" : "0");
                    // Uses the entry's load business type when set; otherwise
                    // resolveCrnPackageVersion probes the package directory named by the page URL.
                    propertyMap.put("_crn_pkg_version", !TextUtils.isEmpty(entry.getCRNLoadBusinessType()) ?
                            entry.getCRNLoadBusinessType() : resolveCrnPackageVersion(pageUrl));
                    //加载状态
                    propertyMap.put("instanceState", entry.getCrnInstanceState());
                    propertyMap.put("instanceID", entry.getCrnInstanceID());
                    // 加载失败js错误
                    propertyMap.put("hasJSError", !"Error".equals(entry.getCrnInstanceState()) ? "0" : "1");
                    if (entry.isFirstPage()) {
                        if (entry.getCrnFCPTime() > 0) {
                            propertyMap.put("firstRenderTime", String.valueOf(entry.getCrnFCPTime()));
                            propertyMap.put("hasPkgInstallOrDownload", String.valueOf(entry.isHasPkgInstallOrDownload()));
                        }
                    }

                    // Only first-page failures extend the streak. Any other CRN report, whether a
                    // success or a failure on a later page, clears all the counters and the
                    // package list. For example, after fail, fail, success the count goes 1, 2 and
                    // then 0; if the multi-fail metric was sent, a reset metric with value 2 is
                    // logged first.
                    if (!success && entry.isFirstPage()) {
                        //当次失败
                        globalCRNCheckFailCount = globalCRNCheckFailCount + 1;
                        if (!TextUtils.isEmpty(entry.getProductName())) {
                            globalCRNCheckFailPackages.add(entry.getProductName());
                        }
                        // Classification also raises the static framework or business counter, and
                        // it runs before the multi-fail check, so that metric includes this
                        // failure in its counts.
                        Map<String, String> map = queryCrnLoadStepInfo(entry.getCrnLoadStep(), entry);
                        if (map != null) {
                            propertyMap.putAll(map);
                        }
                        // Runs on every failure from the second on; logCRNRenderCheckMultiTimes
                        // applies its own test, so the metric may be sent several times in one
                        // streak.
                        if (globalCRNCheckFailCount >= 2) {
                            reportCrnRenderCheckMultiTimes(CTUIWatch.this, errorType, totalTime, entry.getTextViewsCount());
                        }
                    } else {
                        //成功状态，则不上报
                        if (isHasSendCRNRenderMutiFail(CTUIWatch.this)) {
                            setHasSendCRNRenderMutiFail(CTUIWatch.this, false);
                            UBTLogUtil.logMetric("o_crn_render_muti_fail_reset", getGlobalCRNCheckFailCount(CTUIWatch.this), null);
                        }
                        globalCRNCheckFailCount = 0;
                        globalCRNCheckFailFrameworkErrorCount = 0;
                        globalCRNCheckFailBusinessErrorCount = 0;
                        globalCRNCheckFailPackages.clear();
                    }

                    // 更改首页状态
                    entry.setFirstPage(false);
                }
                String productName = entry.getProductName();
                if (!TextUtils.isEmpty(productName)) {
                    propertyMap.put("productName", productName);
                }

                //记录渲染次数
                int checkTimes = entry.getCheckTimes();
                // Written only when the page was checked more than once.
                if (checkTimes > 1) {
                    String checkTimesStr = formatInt(checkTimes);
                    if (!TextUtils.isEmpty(checkTimesStr)) {
                        propertyMap.put("checkTimes", checkTimesStr);
                    }
                }
                // 非 Native 页面从开始渲染时计算页面渲染耗时
                double pageRenderTime = totalTime;
                // Non-Native pages measure from startRenderTime instead of startTime, and this
                // value is not capped. For example, start 0, render start 400 and finish 2400 give
                // 2.0 here against a total of 2.4.
                if (!"Native".equals(pageType)) {
                    pageRenderTime = (entry.getFinishTime() - entry.getStartRenderTime() + entry.getTimeOffset()) / 1000d;
                }

                if (!TextUtils.isEmpty(formatDouble(pageRenderTime))) {
                    propertyMap.put("pageRenderTime", formatDouble(pageRenderTime));
                }
                //记录startRender 到 startCheck
                long preRenderDelayTime = entry.getPreRenderDelayMs();
                // A negative value means the delay is unset. The millisecond value goes to
                // formatDouble unconverted, so 120 gives "120" and 0 gives "".
                if (preRenderDelayTime >= 0) {
                    propertyMap.put("preRenderDelayTime", CTUIWatch.formatDouble(preRenderDelayTime));
                }

                long realPreRenderDelayTime = entry.getRealPreRenderDelayMs();
                if (realPreRenderDelayTime >= 0) {
                    propertyMap.put("preRenderRealDelayTime", CTUIWatch.formatDouble(realPreRenderDelayTime));
                }

                // A still-pending sender from an earlier report on this entry is sent at once
                // before it is replaced. If it has already sent, running it does nothing.
                if (entry.getLogRenderSender() != null) {
                    entry.getLogRenderSender().doLog(true);
                }

                // The sender keeps this same map and adds memory and page keys to it at send time.
                // Failures send at once. Successes wait 2 seconds, and within that window
                // startWatch, customWatchStop or the next report send them early.
                LogRenderSender renderSender = new LogRenderSender(entry, totalTime, propertyMap);
                renderSender.logInfo = productName + ", " + className + ", " + errorType + "," + totalTime;
                entry.setLogRenderSender(renderSender);
                entry.getLogRenderSender().doLog(!success);

                // Listeners are told right away, even when the metric itself is still waiting to
                // be sent.
                dispatchRenderCheck(CTUIWatch.this, totalTime, entry);
            }
        };
    }

    /**
     * 是否忽略 H5 某些错误
     *
     * @param watch watch
     * @param entry WatchEntry
     * @return boolean
     */
    public static boolean isH5FailedUrlIgnored(CTUIWatch watch, WatchEntry entry) {
        return watch.ignoreH5FailedUrl(entry);
    }


    public static void reportCrnRenderCheckMultiTimes(CTUIWatch ctuiWatch, String errorType, double totalTime, int textViewCount) {
        ctuiWatch.logCRNRenderCheckMultiTimes(errorType, totalTime, textViewCount);
    }

    /**
     * Sends the multi-fail metric only when fewer than one text view was counted and the error is
     * either a check timeout or a user leave after more than 5 seconds. For example,
     * "check-time-out" with 0 text views sends a metric whose value is the streak length; with 3
     * text views nothing is sent.
     */
    private void logCRNRenderCheckMultiTimes(String errorType, double totalTime, int textViewCount) {
        if (("user-leave-page".equals(errorType) && totalTime > 5 || "check-time-out".equals(errorType))
                && textViewCount < 1) {
            HashMap<String, String> map = new HashMap<>();
            map.put("errorCount", globalCRNCheckFailCount + "");
            map.put("errorPackages", globalCRNCheckFailPackages.toString());
            map.put("frameworkErrorCount", globalCRNCheckFailFrameworkErrorCount + "");
            map.put("businessErrorCount", globalCRNCheckFailBusinessErrorCount + "");
            UBTLogUtil.logMetric("o_crn_render_muti_fail", globalCRNCheckFailCount, map);
            hasSendCRNRenderMutiFail = true;
        }
    }


    public static Map<String, String> queryCrnLoadStepInfo(String crnLoadStep, WatchEntry entry) {
        return getCrnLoadStepInfo(crnLoadStep, entry);
    }

    /**
     * Maps the last CRN load step reached to fixed lastStep, failReason, failReasonCode and
     * errorType values, and raises one static counter. An empty step returns null and changes no
     * counter. An unknown step returns empty strings with "framework-error" and changes no
     * counter. For example, "crn_page_show" with a non-Error state and 2 failed fetches gives
     * network-request–fail, 7002, business-error and crnFetchFailCount "2".
     */
    private static Map<String, String> getCrnLoadStepInfo(String crnLoadStep, WatchEntry entry) {
        if (TextUtils.isEmpty(crnLoadStep)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        String lastStep = "";
        String failReason = "";
        String failReasonCode = "";
        String errorType = "framework-error";
        if ("crn_create_view".equals(crnLoadStep)) {
            lastStep = "crn_create_view";
            if (entry != null && entry.isCrnIsRequestNewPkg()) {
                failReason = "get-newest-package-fail";
                failReasonCode = "1002";
            } else {
                failReason = "package-not-exist";
                failReasonCode = "1001";
            }
            globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
        } else if ("crn_package_exist".equals(crnLoadStep)) {
            lastStep = "crn_package_exist";
            failReason = "crn-get-instance-fail";
            failReasonCode = "2001";
            globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
        } else if ("crn_start_load".equals(crnLoadStep)) {
            lastStep = "crn_start_load";
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReason = "js-code-execute-fail";
                failReasonCode = "3002";
            } else {
                failReason = "ToggleLoadModule-event-fail";
                failReasonCode = "3001";
            }
            globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
        } else if ("crn_require_bu_page".equals(crnLoadStep)) {
            lastStep = "crn_require_bu_page";

            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReason = "js-code-execute-fail";
                failReasonCode = "4002";
            } else {
                failReason = "insert-root-subview-fail";
                failReasonCode = "4001";
            }
            globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
        } else if ("crn_load_fail".equals(crnLoadStep)) {
            lastStep = "crn_load_fail";
            failReason = "js-code-execute-fail";
            failReasonCode = "5001";
            errorType = "business-error";
            globalCRNCheckFailBusinessErrorCount = globalCRNCheckFailBusinessErrorCount + 1;
        } else if ("crn_load_success".equals(crnLoadStep)) {
            lastStep = "crn_load_success";
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReasonCode = "6001";
                failReason = "js-code-execute-fail";
                errorType = "business-error";
                globalCRNCheckFailBusinessErrorCount = globalCRNCheckFailBusinessErrorCount + 1;
            } else {
                failReason = "componentDidMount-execute-fail";
                failReasonCode = "6002";
                globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
            }
        } else if ("crn_page_show".equals(crnLoadStep)) {
            lastStep = "crn_page_show";
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReason = "js-code-execute-fail";
                failReasonCode = "7001";
                errorType = "business-error";
                globalCRNCheckFailBusinessErrorCount = globalCRNCheckFailBusinessErrorCount + 1;
            } else if (entry != null && (entry.getCrnFetchFailCount() > 0)) {
                // This reason contains a dash character that the comparison near the end must
                // match exactly; change both together.
                failReason = "network-request–fail";
                failReasonCode = "7002";
                errorType = "business-error";
                globalCRNCheckFailBusinessErrorCount = globalCRNCheckFailBusinessErrorCount + 1;
            } else {
                failReason = "framework-render-fail";
                failReasonCode = "7003";
                globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount + 1;
            }

        }
        map.put("lastStep", lastStep);
        map.put("failReason", failReason);
        map.put("failReasonCode", failReasonCode);
        map.put("errorType", errorType);
        // Added only in the network failure case, with 0 when there is no entry.
        if ("network-request–fail".equals(failReason)) {
            map.put("crnFetchFailCount", String.valueOf(entry != null ? entry.getCrnFetchFailCount() : 0));
        }
        return map;
    }

    /**
     * 根据 crn 包目录中的文件判断包版本
     *
     * @param url crn 页面 url
     * @return v3,v4,v5,v6
     */
    public static String resolveCrnPackageVersion(String url) {
        return getCRNPackageVersion(url);
    }

    /**
     * Drops any query string and the last path segment, and treats what remains as the package
     * directory. It then probes for the hbcbundle, jsbundle and v4 config files in that order,
     * returning v6, v5 or v4; every other case gives v3. For example, "/data/pkg/index?x=1" probes
     * "/data/pkg/rn_business.hbcbundle" first, while "/index" leaves an empty directory and gives
     * v3.
     */
    private static String getCRNPackageVersion(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "v3";
        }
        if (pageUrl.contains("?")) {
            pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
            pageUrl.trim();
            if (TextUtils.isEmpty(pageUrl)) {
                return "v3";
            }
        }

        if (!pageUrl.contains("/")) {
            return "v3";
        }
        int index = pageUrl.lastIndexOf('/');
        pageUrl = pageUrl.substring(0, index);
        pageUrl.trim();
        if (TextUtils.isEmpty(pageUrl)) {
            return "v3";
        }
        String indexPath = pageUrl + "/rn_business.hbcbundle";
        File bundleFile = new File(indexPath);
        if (bundleFile.exists()) {
            return "v6";
        }

        indexPath = pageUrl + "/rn_business.jsbundle";
        bundleFile = new File(indexPath);
        if (bundleFile.exists()) {
            return "v5";
        }

        indexPath = pageUrl + "/_crn_config_v4";
        bundleFile = new File(indexPath);
        if (bundleFile.exists()) {
            return "v4";
        }

        // This probe gives the same answer as the final fallback.
        indexPath = pageUrl + "/_crn_config_v3";
        bundleFile = new File(indexPath);

        if (bundleFile.exists()) {
            return "v3";
        }

        return "v3";
    }


    /**
     * Sets the enabled flag in Watch and the active flag on the entry, both under the activity's
     * hashCode; activity must not be null.
     */
    public void enableWatch(Activity activity, boolean enable) {
        Watch.getInstance().enableWatch(activity.hashCode(), enable);
        WatchEntry entry = Watch.getInstance().getCurrentEntry(activity.hashCode());
        entry.setActive(enable);
    }

    public void crnErrorCallback(Activity activity) {
        Watch.getInstance().crnErrorCallback(activity);
    }

    public void h5ErrorCallback(Activity activity) {
        Watch.getInstance().h5ErrorCallback(activity);
    }

    public interface StartWatchCallback {
        void startWatch();
    }

    /**
     * Does nothing while watching is off. If the page is already being watched, only the target
     * page ref is updated. Otherwise it resets the entry for a new check and posts the actual
     * Watch.startWatch call, so the entry fields are reset before that call runs.
     */
    public void startWatch(final CorpWebView corpWebView, final String targetPageRef, final int pageHashCode, final StartWatchCallback startWatchCallback) {
        if (!watchOpen) {
            return;
        }
        WatchEntry entry = Watch.getInstance().getCurrentEntry(pageHashCode);
        if (Watch.isWatching(pageHashCode)) {
            if (entry != null) {
                entry.setTargetPageRef(targetPageRef);
            }
            return;
        }

        //监测开始
        if (entry.getLogRenderSender() != null) {
            entry.getLogRenderSender().doLog(true);
        }
        entry.setActive(true);
        entry.resetScanInfo();
        entry.setErrorType("");
        entry.checkTimes = 0;
        entry.setStartTime(System.currentTimeMillis());
        entry.setTargetPageRef(targetPageRef);
        entry.setTimeOffset(0);
        entry.setDrawTime(-1L);
        entry.setPostAndDrawTime(-1L);
        Watch.getInstance().recordCurrentMemory(entry);

        // Posted rather than called directly, so startWatchCallback fires only after this method
        // has returned.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Watch.getInstance().startWatch(corpWebView, targetPageRef, pageHashCode, null,
                        false, useContentPlan, false, useJSContent, startWatchCallback);
            }
        });
    }

    /**
     * 自定义的监测停止，
     *
     * @param activity  当前 activity
     * @param extParams 附加参数
     */
    public void customWatchStop(Activity activity, Map<String, String> extParams) {
        // A null activity is ignored. The caller's map is changed in place: isCustomStop is added,
        // and the map becomes the entry's ext params before Watch logs the entry.
        if (activity == null) {
            return;
        }
        WatchEntry entry = Watch.getInstance().getCurrentEntry(activity.hashCode());
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        extParams.put("isCustomStop", "1");
        entry.setExtParams(extParams);
        Watch.getInstance().log(activity.hashCode());
        // The flush comes after log, so whatever log leaves pending on the entry is sent at once.
        if (entry.getLogRenderSender() != null) {
            entry.getLogRenderSender().doLog(true);
        }
    }

    /**
     * 自定义的监测结束,
     *
     * @param activity  当前 activity
     * @param extParams 附加参数
     */
    public void customWatchEnd(Activity activity, boolean isSucess, Map<String, String> extParams) {
        // Clears the entry's timeout and reads three optional keys: ignorePixelReCheck, which is
        // true only for "1", and the two edge margins parsed as floats. A bad number skips the
        // keys after it but not the rest of the method. isSucess true clears the error type; with
        // false, doLog treats the report as a failure only if the entry already has an error type.
        if (activity == null) {
            return;
        }

        WatchEntry entry = Watch.getInstance().getCurrentEntry(activity.hashCode());
        entry.clearTimeout();
        if (extParams == null) {
            extParams = new HashMap<>();
        }
        extParams.put("isCustomEnd", "1");
        try {
            if (extParams.containsKey("ignorePixelReCheck")) {
                entry.setIgnorePixelReCheck("1".equals(extParams.get("ignorePixelReCheck")));
            }

            if (extParams.containsKey("edgeIgnoreTop")) {
                entry.setEdgeIgnoreTop(Float.parseFloat(extParams.get("edgeIgnoreTop")));
            }
            if (extParams.containsKey("edgeIgnoreBottom")) {
                entry.setEdgeIgnoreBottom(Float.parseFloat(extParams.get("edgeIgnoreBottom")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        entry.setExtParams(extParams);
        entry.setSuccess(isSucess);
        if (isSucess) {
            entry.setErrorType("");//清除错误类型
        }
        Watch.getInstance().log(activity.hashCode());
    }


    public boolean isWatchOpen() {
        return watchOpen;
    }


    public WatchEntry getWatchEntry(Activity activity) {
        if (activity == null) {
            return null;
        }
        return Watch.getInstance().getCurrentEntry(activity.hashCode());
    }


    /**
     * Created on the first call and reused on every call after that.
     */
    public static CTUIWatch getInstance() {
        if (ctuiWatch == null) {
            ctuiWatch = new CTUIWatch();
        }
        return ctuiWatch;
    }


    /**
     * These setters write to the Watch entry keyed by the activity's hashCode, and each needs a
     * non-null activity.
     */
    public void setPageID(Activity context, String id) {
        WatchEntry entry = Watch.getInstance().getCurrentEntry(context.hashCode());
        entry.setPageId(id);
    }

    public void setPageName(Activity context, String name) {
        WatchEntry entry = Watch.getInstance().getCurrentEntry(context.hashCode());
        entry.setPageName(name);
    }

    public void setExtPageUserInfo(Activity context, Map<String, String> extParams) {
        WatchEntry entry = Watch.getInstance().getCurrentEntry(context.hashCode());
        entry.setExtParams(extParams);
    }

    public void setH5Options(Activity context, JSONObject h5Options) {
        WatchEntry entry = Watch.getInstance().getCurrentEntry(context.hashCode());
        entry.setH5Options(h5Options);
    }

    /**
     * The key is the same page hash code that the activity-based methods compute.
     */
    public JSONObject getH5Options(int key) {
        WatchEntry entry = Watch.getInstance().getCurrentEntry(key);
        return entry.getH5Options();
    }

    public String getPageType(Class<?> clazz) {
        return Watch.getInstance().getPageType(clazz);
    }


    public void cancelWatch(Activity activity) {
        Watch.getInstance().onLeavePage(activity);
    }


    public static void dispatchRenderCheck(CTUIWatch uiWatch, double time, WatchEntry entry) {
        uiWatch.notifyRenderCheck(time, entry);
    }

    /**
     * The entry's own watch event runs first, then each registered listener in list order.
     */
    private void notifyRenderCheck(double totalTime, WatchEntry entry) {
        if (entry.getWatchEvent() != null) {
            entry.getWatchEvent().onCheckFinish(totalTime, entry);
        }
        for (WatchCallback outWatchCallback : outWatchCallbacks) {
            outWatchCallback.callback(entry);
        }
    }


    /**
     * Each of these setters returns the value it was given.
     */
    public static boolean setWatchOpen(CTUIWatch ctuiWatch, boolean enabel) {
        ctuiWatch.watchOpen = enabel;
        return enabel;
    }

    public static boolean isUseContentPlan(CTUIWatch ctuiWatch) {
        return ctuiWatch.useContentPlan;
    }

    public static boolean setUseContentPlan(CTUIWatch ctuiWatch, boolean enabel) {
        ctuiWatch.useContentPlan = enabel;
        return enabel;
    }

    public static boolean isUseJSContent(CTUIWatch ctuiWatch) {
        return ctuiWatch.useJSContent;
    }

    public static boolean setUseJSContent(CTUIWatch ctuiWatch, boolean enabel) {
        ctuiWatch.useJSContent = enabel;
        return enabel;
    }

    /**
     * All the sets start empty; watchBlackList stays null unless set, and init applies it only
     * when it is non-null.
     */
    public static class CTUIWatchConfigBuilder {
        public boolean debug = false;
        public HashSet<String> watchBlackList;
        public Set<Class> crnBaseClasses = new HashSet<>();
        public Set<Class> h5BaseClasses = new HashSet<>();
        public Set<Class> flutterBaseClasses = new HashSet<>();
        public Set<String> ignoreClasses = new HashSet<>();


        public CTUIWatchConfigBuilder setDEBUG(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CTUIWatchConfigBuilder setWatchBlackList(HashSet<String> watchBlackList) {
            this.watchBlackList = watchBlackList;
            return this;
        }

        public CTUIWatchConfigBuilder addCrnBaseClass(Class<?> clazz) {
            this.crnBaseClasses.add(clazz);
            return this;
        }

        public CTUIWatchConfigBuilder addH5BaseClass(Class<?> clazz) {
            this.h5BaseClasses.add(clazz);
            return this;
        }

        public CTUIWatchConfigBuilder addFlutterBaseClass(Class<?> clazz) {
            this.flutterBaseClasses.add(clazz);
            return this;
        }

        public CTUIWatchConfigBuilder addIgnoreClass(String className) {
            this.ignoreClasses.add(className);
            return this;
        }

        /**
         * The config receives the builder's own set objects, so later changes through the builder
         * show up in an already-built config.
         */
        public CTUIWatchConfig build() {
            CTUIWatchConfig config = new CTUIWatchConfig(debug, watchBlackList, crnBaseClasses, h5BaseClasses, flutterBaseClasses, ignoreClasses);
            return config;
        }
    }

    public void setCTUIWatchLogInfoProvider(CTUIWatchLogInfoProvider provider) {
        mCTUIWatchLogInfoProvider = provider;
    }

    public static class CTUIWatchConfig {
        public boolean debug;
        public Set<String> watchBlackList;
        public Set<Class> crnBaseClasses;
        public Set<Class> h5BaseClasses;
        public Set<Class> flutterBaseClasses;
        public Set<String> ignoreClasses;

        public CTUIWatchConfig(boolean debug, Set<String> watchBlackList, Set<Class> crnBaseClasses, Set<Class> h5BaseClasses, Set<Class> flutterBaseClasses, Set<String> ignoreClasses) {
            this.debug = debug;
            this.watchBlackList = watchBlackList;
            this.crnBaseClasses = crnBaseClasses;
            this.h5BaseClasses = h5BaseClasses;
            this.flutterBaseClasses = flutterBaseClasses;
            this.ignoreClasses = ignoreClasses;
        }
    }


    /**
     * The config must not be null, because its fields are read directly below. The two remote
     * callbacks may arrive after this method returns. The first one calls Watch.setBlackList with
     * the remote list, even an empty one, and that replaces the static black list applied later in
     * this method.
     */
    public void init(CTUIWatchConfig config, WatchCallback callback) {
        this.watchConfig = config;
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("PageContentLoadCheck", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(final CtripMobileConfigManager.CtripMobileConfigModel config) {
                if (config != null) {
                    final JSONObject object = config.configJSON();
                    if (object != null) {
                        // Boolean.valueOf treats only "true", in any case, as true. A missing
                        // "enable" key therefore turns watching off, while the two content flags
                        // default to true.
                        String openStr = object.optString("enable", "false");
                        String useContentPlan = object.optString("useContent", "true");
                        String useJSContent = object.optString("useJSContent", "true");
                        int minValidTextLen = object.optInt("minValidTextLength", Watch.DEFAULT_MIN_VALID_TEXT_LENGTH);
                        int validPoint = object.optInt("validTextLength", Watch.DEFAULT_VALID_TEXT_LENGTH);
                        CTUIWatch.setWatchOpen(CTUIWatch.this, Boolean.valueOf(openStr));
                        CTUIWatch.setUseContentPlan(CTUIWatch.this, Boolean.valueOf(useContentPlan));
                        CTUIWatch.setUseJSContent(CTUIWatch.this, Boolean.valueOf(useJSContent));

                        JSONArray blackList = object.optJSONArray("blackList");
                        HashSet<String> set = new HashSet<>();
                        if (blackList != null) {
                            for (int i = 0; i < blackList.length(); i++) {
                                set.add(blackList.optString(i));
                            }
                        }
                        JSONArray textWordBlackList = object.optJSONArray("textWordBlackList");
                        HashSet<String> textWordBlackSet = new HashSet<>();
                        if (textWordBlackList != null) {
                            for (int i = 0; i < textWordBlackList.length(); i++) {
                                textWordBlackSet.add(textWordBlackList.optString(i));
                            }
                        }
                        // A missing or empty remote list falls back to the default words.
                        if (textWordBlackSet.isEmpty()) {
                            textWordBlackSet.addAll(defaultTextWordBlackList);
                        }

                        JSONArray h5IgnoreUrlList = object.optJSONArray("h5IgnoreUrlList");
                        HashSet<String> urlSet = new HashSet<>();
                        if (h5IgnoreUrlList != null) {
                            for (int i = 0; i < h5IgnoreUrlList.length(); i++) {
                                urlSet.add(h5IgnoreUrlList.optString(i));
                            }
                        }
                        // The whole set is replaced, so a missing key leaves no URLs ignored.
                        mH5IgnoreUrlList.clear();
                        mH5IgnoreUrlList.addAll(urlSet);


                        Watch.getInstance().setBlackList(set);

                        mTextWordBlackList.clear();
                        mTextWordBlackList.addAll(textWordBlackSet);

                        Watch.getInstance().setTextWordBlackList(textWordBlackSet);
                        Watch.getInstance().setValidTextLength(validPoint);
                        Watch.getInstance().setMinValidTextLength(minValidTextLen);

                    }
                }
            }
        }, true);

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("ttiRenderCheckConfig", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(@Nullable CtripMobileConfigManager.CtripMobileConfigModel config) {
                if (config != null) {
                    final JSONObject object = config.configJSON();
                    if (object != null) {
                        // Keys read without a default give false or 0 when missing; the pixel
                        // re-check and page-ref tracing default to true, and both pixel values
                        // default to 3.
                        boolean screenshotOpen = object.optBoolean("screenShotOpen");
                        boolean showRefreshWidget = object.optBoolean("showRefreshWidget");
                        long successScreenShotThreshold = object.optLong("successScreenShotThreshold");

                        int minSuccessScreenShotPoint = object.optInt("lowerSuccessShotPercent");
                        int maxSuccessScreenShotPoint = object.optInt("higherSuccessShotPercent");
                        int h5IgnoreOnlyPicPercent = object.optInt("ignoreOnlyPicInH5ShotPercent");
                        String traceTargetPageRefStr = object.optString("traceTargetPageRef", "true");
                        traceTargetPageRef = Boolean.parseBoolean(traceTargetPageRefStr);

                        boolean pixedReCheck = object.optBoolean("nativePixelReCheck", true);

                        CTUIWatchUtil.nativeCheckMinPix = object.optInt("nativeCheckMinPix", 3);
                        CTUIWatchUtil.nativeCheckDetectPix = object.optInt("nativeCheckDetectPix", 3);

                        Watch.getInstance().setScreenShotOpen(screenshotOpen);
                        Watch.getInstance().setNativePixelReCheck(pixedReCheck);
                        Watch.getInstance().setShowRefreshWidget(showRefreshWidget);
                        Watch.getInstance().setSuccessScreenShotThreshold(successScreenShotThreshold);
                        Watch.getInstance().setLowerSuccessShotPercent(minSuccessScreenShotPoint);
                        Watch.getInstance().setHigherSuccessShotPercent(maxSuccessScreenShotPoint);

                        Watch.getInstance().setIgnoreOnlyPicInH5ShotPercent(h5IgnoreOnlyPicPercent);


                    }
                }
            }
        }, true);

        // These are static fields on Watch, so each init call overwrites them.
        Watch.DEBUG = config.debug;
        if (config.watchBlackList != null) {
            Watch.getInstance().setBlackList(config.watchBlackList);
        }

        Watch.crnBaseClassSet = config.crnBaseClasses;
        Watch.h5BaseClassSet = config.h5BaseClasses;
        Watch.flutterBaseClassSet = config.flutterBaseClasses;

        mIsAutoTest = CTUIWatchUtil.isAutoTest();

        // Watch calls the doLog wrapper, which runs the caller's callback before building the
        // report.
        Watch.getInstance().setWatchCallback(doLog(callback));
    }


    public void setUIWatchJsProvider(WebviewWatchExecutor.UIWatchJSProvider provider) {
        WebviewWatchExecutor.instance().setUIWatchJsProvider(provider);
    }

    public static boolean isTraceTargetPageRef(CTUIWatch ctuiWatch) {
        return ctuiWatch.traceTargetPageRef;
    }

    public static boolean setTraceTargetPageRef(CTUIWatch ctuiWatch, boolean traceTargetPageRef) {
        ctuiWatch.traceTargetPageRef = traceTargetPageRef;
        return traceTargetPageRef;
    }

    /**
     * These accessors return the live fields rather than copies, so changes made through them
     * affect later reports.
     */
    public static int getGlobalCRNCheckFailCount(CTUIWatch ctuiWatch) {
        return ctuiWatch.globalCRNCheckFailCount;
    }

    public static int setGlobalCRNCheckFailCount(CTUIWatch ctuiWatch, int globalCRNCheckFailCount) {
        ctuiWatch.globalCRNCheckFailCount = globalCRNCheckFailCount;
        return globalCRNCheckFailCount;
    }

    public static boolean isHasSendCRNRenderMutiFail(CTUIWatch ctuiWatch) {
        return ctuiWatch.hasSendCRNRenderMutiFail;
    }

    public static boolean setHasSendCRNRenderMutiFail(CTUIWatch ctuiWatch, boolean hasSendCRNRenderMutiFail) {
        ctuiWatch.hasSendCRNRenderMutiFail = hasSendCRNRenderMutiFail;
        return hasSendCRNRenderMutiFail;
    }

    public static List getGlobalCRNCheckFailPackages(CTUIWatch ctuiWatch) {
        return ctuiWatch.globalCRNCheckFailPackages;
    }

    /**
     * Setters for the static counters, which are shared by all instances.
     */
    public static int setGlobalCRNCheckFailFrameworkErrorCount(int globalCRNCheckFailFrameworkErrorCount) {
        CTUIWatch.globalCRNCheckFailFrameworkErrorCount = globalCRNCheckFailFrameworkErrorCount;
        return globalCRNCheckFailFrameworkErrorCount;
    }

    public static int setGlobalCRNCheckFailBusinessErrorCount(int globalCRNCheckFailBusinessErrorCount) {
        CTUIWatch.globalCRNCheckFailBusinessErrorCount = globalCRNCheckFailBusinessErrorCount;
        return globalCRNCheckFailBusinessErrorCount;
    }

    /**
     * Returns the list itself, which Arrays.asList created with a fixed size.
     */
    public static List getDefaultTextWordBlackList(CTUIWatch ctuiWatch) {
        return ctuiWatch.defaultTextWordBlackList;
    }

    public static CopyOnWriteArraySet getH5IgnoreUrlList(CTUIWatch ctuiWatch) {
        return ctuiWatch.mH5IgnoreUrlList;
    }

    public static CopyOnWriteArraySet getTextWordBlackList(CTUIWatch ctuiWatch) {
        return ctuiWatch.mTextWordBlackList;
    }


    public static boolean isAutoTestMode(CTUIWatch ctuiWatch) {
        return ctuiWatch.mIsAutoTest;
    }

    public static CTUIWatchLogInfoProvider getCTUIWatchLogInfoProvider(CTUIWatch ctuiWatch) {
        return ctuiWatch.mCTUIWatchLogInfoProvider;
    }

    /**
     * Holds a single send runnable. doLog either runs it now or posts it to run after 2 seconds,
     * first cancelling any pending post. areadySenderd makes every run after the first one do
     * nothing.
     */
    public static class LogRenderSender {
        public String logInfo;
        private Runnable sendRunnable;
        /**
         * This is the same map the report was built in, so keys added at send time show in it.
         */
        public Map<String, String> logParams;
        private boolean areadySenderd = false;

        public LogRenderSender(final WatchEntry entry, final double totalTime, final Map<String, String> propertyMap) {
            this.logParams = propertyMap;
            sendRunnable = new Runnable() {
                @Override
                public void run() {
                    if (areadySenderd) {
                        return;
                    }
                    if (entry.getLogRenderMemCollector() != null) {
                        entry.getLogRenderMemCollector().stop();
                    }

                    // Stopping the collector first keeps the entry's figures fixed while they are
                    // read. Deltas are the current used heap minus the entry's figure, in MiB; for
                    // example, 150 MiB now against 100 MiB recorded gives 50.0.
                    float memUsedForJavaHeap = (DeviceUtil.getUsedJavaHeapMem() - entry.getCurrentUsedMemForJavaHeap()) / 1024f / 1024f;
                    float memUsedForNativeHeap = (DeviceUtil.getUsedNativeHeapMem() - entry.getCurrentUsedMemForNativeHeap()) / 1024f / 1024f;

                    // pageInitMemory adds the entry's Java and native figures, again in MiB.
                    float memTotal = ((float) entry.getCurrentUsedMemForJavaHeap() + (float) entry.getCurrentUsedMemForNativeHeap()) / 1024f / 1024f;
                    LogUtil.e("UIWatch-END", logInfo + ",memJavaDelta:" + memUsedForJavaHeap + ", memNativeDelta:" + memUsedForNativeHeap);
                    propertyMap.put("pageUsedMemory", "" + (memUsedForJavaHeap + memUsedForNativeHeap));
                    propertyMap.put("pageInitMemory", "" + memTotal);

                    propertyMap.put("pageInitJavaMemory", "" + ((float) entry.getCurrentUsedMemForJavaHeap() / 1024f / 1024f));
                    propertyMap.put("pageInitNativeMemory", "" + ((float) entry.getCurrentUsedMemForNativeHeap() / 1024f / 1024f));
                    propertyMap.put("pageUsedJavaHeapMemory", "" + memUsedForJavaHeap);
                    propertyMap.put("pageUsedNativeHeapMemory", "" + memUsedForNativeHeap);

                    propertyMap.put("thransactionID", PerformanceUtil.thransactionID);

                    // This value has no timeOffset, unlike the timings in doLog; for example,
                    // start 1000 and resume 1800 give 0.8.
                    if (entry.getStartTime() > 0 && entry.getResumedTime() > 0 &&
                            (!"1".equals(propertyMap.get("isFirstPage")) || !"CRN".equals(entry.getPageType()))) {
                        // crn first page fcp already put in CTUIWatch, so no need to put firstRenderTime here.
                        if (!propertyMap.containsKey("firstRenderTime")) {
                            double firstRenderTime = (entry.getResumedTime() - entry.getStartTime()) / 1000.0;
                            propertyMap.put("firstRenderTime", "" + firstRenderTime);
                        }
                    }
                    // put CRN's jsRuntime info before send log
                    if ("CRN".equals(entry.getPageType())) {
                        // A non-empty jsRuntime, for example from ext params, is kept. Otherwise a
                        // null, v6 or v4 load business type gives "JSC", and anything else gives
                        // "HERMES".
                        if (!(propertyMap.containsKey("jsRuntime") && !TextUtils.isEmpty(propertyMap.get("jsRuntime")))) {
                            boolean runJSC = entry.getCRNLoadBusinessType() == null ||
                                    "v6".equals(entry.getCRNLoadBusinessType()) || "v4".equals(entry.getCRNLoadBusinessType());
                            propertyMap.put("jsRuntime", runJSC ? "JSC" : "HERMES");
                        }
                        // This runs again at send time, so an FCP time recorded after the report
                        // was built still replaces firstRenderTime.
                        if ("1".equals(propertyMap.get("isFirstPage"))) {
                            if (entry.getCrnFCPTime() > 0) {
                                propertyMap.put("firstRenderTime", String.valueOf(entry.getCrnFCPTime()));
                                propertyMap.put("hasPkgInstallOrDownload", String.valueOf(entry.isHasPkgInstallOrDownload()));
                            }
                        }
                    }

                    // When the entry has no page id, the current UBT page is used, passed through
                    // formatStringValue so "null" or "0" become "".
                    if (!TextUtils.isEmpty(entry.getPageId())) {
                        propertyMap.put("pageId", entry.getPageId());
                    } else {
                        Map<String, String> pageMap = UBTMobileAgent.getInstance().getCurrentPage(true);
                        if (pageMap != null) {
                            propertyMap.put("pageId", CTUIWatch.formatStringValue(pageMap.get("page")));
                        }
                    }

                    if (!propertyMap.containsKey("pageName") && !TextUtils.isEmpty(entry.getPageName())) {
                        propertyMap.put("pageName", entry.getPageName());
                    }
                    propertyMap.put("factPageId", UBTLogPrivateUtil.getFactPageId());
                    if (entry.isRecordPageRefDelay() && isTraceTargetPageRef(getInstance())) {
                        propertyMap.put("targetPageRef", CTUIWatchUtil.getPageRefFromEntry(entry));
                    }

                    // 上报的值含有非字符串类型
                    final Map uploadMap = new HashMap<>();
                    try {
                        // uploadMap is a copy; everything added from here on goes only to it, not
                        // to logParams.
                        uploadMap.putAll(propertyMap);
                    } catch (Exception e) {
                        uploadMap.put("originDataWhenError", JSON.toJSONString(propertyMap));
                        e.printStackTrace();
                    }

                    if ("H5".equals(entry.getPageType())) {
                        uploadMap.put("ContextType", "ContextTypeSection");
                    }
                    String screenShotPath = Watch.getInstance().getSuccessActivityScreenCaptureDrawableName(entry);
                    if (!TextUtils.isEmpty(screenShotPath)) {
                        uploadMap.put("screenImageFilename", screenShotPath);
                    }

                    if("CRN".equals(entry.getPageType())){
                        uploadMap.put("from", entry.isCRNPreloadVersion2()? "CRNBaseFragmentV2": "CRNBaseFragmentV1");
                        if(entry.isCRNPreloadVersion2()){
                            uploadMap.put("preloadType", entry.getCRNPreloadType());
                            uploadMap.put("hadPreloaded", entry.isCRNHadPreloaded());
                        }

                        uploadMap.put("preRenderCRN",entry.isPreRenderCRN());
                    }

                    if(getCTUIWatchLogInfoProvider(getInstance()) != null){
                        uploadMap.put("networkStatusInfo",getCTUIWatchLogInfoProvider(getInstance()).getNetworkStatus());
                    }

                    int businessErrorCode = Watch.getInstance().getBusinessErrorCode(entry);
                    if (businessErrorCode != 0) {
                        uploadMap.put("businessErrorCode",businessErrorCode);
                    }
                    // 0 on success. For a failure, it is the business error code when there is
                    // one; otherwise -1111 or -9999 depending on whether the provider reports the
                    // network as valid, and 0 when there is no provider.
                    int pageRenderFailCode = 0;
                    if (!entry.isSuccess()) {
                        if (businessErrorCode == 0) {
                            if (getCTUIWatchLogInfoProvider(getInstance()) != null) {
                                if (getCTUIWatchLogInfoProvider(getInstance()).isNetworkValid()) {
                                    pageRenderFailCode = -1111;
                                } else {
                                    pageRenderFailCode = -9999;
                                }
                            }
                        } else {
                            pageRenderFailCode = businessErrorCode;
                        }

                    }

                    uploadMap.put("pageRenderFailCode", pageRenderFailCode);

                    uploadMap.put("showRefreshWidget", Watch.getInstance().ifNeedShowRefreshLayout(entry));

                    uploadMap.put("TTINewVersion", 1);


                    // The metric is sent from captureScreenDrawableAndAnalyze's result callback.
                    Watch.getInstance().captureScreenDrawableAndAnalyze(entry, new Watch.CaptureAndAnalyzeDrawableCallback() {
                        @Override
                        public void onResult(String screenPath, boolean isByNativeChange) {

                            // A non-empty analyzed path replaces the file name set above, and
                            // isSuccess becomes a boolean in place of the earlier "true" or
                            // "false" string. The metric value is the capped totalTime fixed when
                            // the sender was built.
                            if (!TextUtils.isEmpty(screenPath)) {
                                uploadMap.put("screenImageFilename", screenPath);
                            }

                            if (isByNativeChange) {
                                uploadMap.put("isByNativeChange", entry.isByNativeChange() ? 1 : 0);
                            }

                            uploadMap.put("isSuccess",entry.isSuccess());
                            // In auto-test mode, failures are also written through CTUIWatchUtil
                            // with the time they happened.
                            if (!entry.isSuccess() && isAutoTestMode(getInstance())) {
                                uploadMap.put("renderErrorHappenTime", System.currentTimeMillis());
                                CTUIWatchUtil.writeRenderErrorLog(uploadMap);
                            }
                            UBTLogUtil.logMetric("o_page_render_check", totalTime, uploadMap);
                        }
                    });
                    // The flag is set once captureScreenDrawableAndAnalyze returns, not when its result
                    // arrives, so no second doLog can send again while that result is pending.
                    areadySenderd = true;
                }
            };
        }

        public static boolean isAreadySenderd(LogRenderSender sender) {
            return sender.areadySenderd;
        }

        public static boolean setAreadySenderd(LogRenderSender sender, boolean areadySenderd) {
            sender.areadySenderd = areadySenderd;
            return areadySenderd;
        }

        /**
         * When now is true, the send runs on the caller's thread before this method returns; when
         * false, it is posted with a 2000 ms delay.
         */
        public void doLog(boolean now) {
            if (sendRunnable != null) {
                ThreadUtils.removeCallback(sendRunnable);
            }
            if (now) {
                sendRunnable.run();
            } else {
                ThreadUtils.postDelayed(sendRunnable, 2 * 1000);
            }
        }
    }


    /**
     * Starts sampling 500 ms after construction and repeats every 500 ms, raising the entry's
     * recorded Java and native usage to the highest value seen. LogRenderSender stops it before
     * subtracting those figures from the current usage.
     */
    public static class LogRenderMemCollector {
        private Runnable collectRunnable;

        private boolean stop = false;

        public LogRenderMemCollector(final WatchEntry entry) {
            collectRunnable = new Runnable() {
                @Override
                public void run() {
                    if(stop){
                        return;
                    }
                    // The figures only ever go up, so the entry keeps the peak seen during
                    // sampling.
                    long memUsedForJavaHeap = DeviceUtil.getUsedJavaHeapMem();
                    if (memUsedForJavaHeap > entry.getCurrentUsedMemForJavaHeap()) {
                        entry.setCurrentUsedMemForJavaHeap(memUsedForJavaHeap);
                    }
                    long memUsedForNativeHeap = DeviceUtil.getUsedNativeHeapMem();
                    if (memUsedForNativeHeap > entry.getCurrentUsedMemForNativeHeap()) {
                        entry.setCurrentUsedMemForNativeHeap(memUsedForNativeHeap);
                    }

                    LogUtil.e("UIWatch-END", entry.getClassName() + ":当前 java:" + DeviceUtil.getUsedJavaHeapMem() + ", native:" + DeviceUtil.getUsedNativeHeapMem());
                    // Reschedules itself, so the chain continues until stop sets the flag and
                    // removes the pending post.
                    ThreadUtils.postDelayed(collectRunnable, 500);

                }
            };
            ThreadUtils.postDelayed(collectRunnable, 500);
        }

        public static boolean isStop(LogRenderMemCollector collector) {
            return collector.stop;
        }

        public static Runnable getCollectRunnable(LogRenderMemCollector collector) {
            return collector.collectRunnable;
        }

        /**
         * The runnable is set to null, so getCollectRunnable returns null after stop.
         */
        public void stop() {
            LogUtil.e("UIWatch-END", "结束");
            stop = true;
            ThreadUtils.removeCallback(collectRunnable);
            collectRunnable = null;
        }
    }
}
