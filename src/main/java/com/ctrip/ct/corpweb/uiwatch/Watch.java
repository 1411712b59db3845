/*
 * Runs one render check per key. startWatch records the page and arms two main-thread tasks: a
 * time-out after CHECK_TIMEOUT_MS and a poll every CHECK_INTERVAL_MS. Whichever reaches finish
 * first ends the check: one of these tasks, a leave or error hook, or log. finish acts only while
 * the key is still in the watching set. Entries live in an instance map and outlive their check
 * until recycleWatchEntry drops them, while running keys sit in a static set.
 */
package com.ctrip.ct.corpweb.uiwatch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.ctrip.ct.corpweb.CorpWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

/**
 * The render-check engine. A check of a web page looks every CHECK_INTERVAL_MS whether the page
 * is loaded and shown; it ends as a success when it is, or with an error type when the time is
 * up ("check-time-out"), the user leaves ("user-leave-page") or the page reports a load error.
 * Each end goes to the watch callback. Entries are kept per key (the page's activity hash code).
 */
public class Watch {

    /**
     * Gets the capture result; in this class it is called at once with a null name and false.
     */
    public interface CaptureAndAnalyzeDrawableCallback {
        void onResult(String name, boolean byNativeChange);
    }

    public static final int DEFAULT_MIN_VALID_TEXT_LENGTH = 2;
    public static final int DEFAULT_VALID_TEXT_LENGTH = 10;
    /**
     * With these two values, a page that never loads is polled about 30 times before the time-out
     * ends its check.
     */
    static final long CHECK_INTERVAL_MS = 500;
    static final long CHECK_TIMEOUT_MS = 15000;
    /**
     * Every poll and time-out runs on the main thread, which the web view calls made in the poll
     * need.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean DEBUG;
    public static Set<Class> crnBaseClassSet = new HashSet<>();
    public static Set<Class> h5BaseClassSet = new HashSet<>();
    public static Set<Class> flutterBaseClassSet = new HashSet<>();

    private static final Watch INSTANCE = new Watch();
    /**
     * Holds the keys with a running check. A key leaves it on finish, recycleWatchEntry or
     * enableWatch(false), and a pending poll that no longer finds its key stops.
     */
    private static final Set<Integer> watching = new HashSet<>();

    private final Map<Integer, WatchEntry> entries = new HashMap<>();
    private Set<String> blackList = new HashSet<>();
    private Set<String> textWordBlackList = new HashSet<>();
    private int validTextLength = DEFAULT_VALID_TEXT_LENGTH;
    private int minValidTextLength = DEFAULT_MIN_VALID_TEXT_LENGTH;
    private boolean screenShotOpen;
    private boolean nativePixelReCheck = true;
    private boolean showRefreshWidget;
    private long successScreenShotThreshold;
    private int lowerSuccessShotPercent;
    private int higherSuccessShotPercent;
    private int ignoreOnlyPicInH5ShotPercent;
    private WatchCallback watchCallback;

    public static Watch getInstance() {
        return INSTANCE;
    }

    public static boolean isWatching(int key) {
        return watching.contains(key);
    }

    public void setBlackList(Set<String> list) {
        blackList = list;
    }

    public void setTextWordBlackList(Set<String> list) {
        textWordBlackList = list;
    }

    public void setValidTextLength(int length) {
        validTextLength = length;
    }

    public void setMinValidTextLength(int length) {
        minValidTextLength = length;
    }

    public void setScreenShotOpen(boolean open) {
        screenShotOpen = open;
    }

    public void setNativePixelReCheck(boolean reCheck) {
        nativePixelReCheck = reCheck;
    }

    public void setShowRefreshWidget(boolean show) {
        showRefreshWidget = show;
    }

    public void setSuccessScreenShotThreshold(long threshold) {
        successScreenShotThreshold = threshold;
    }

    public void setLowerSuccessShotPercent(int percent) {
        lowerSuccessShotPercent = percent;
    }

    public void setHigherSuccessShotPercent(int percent) {
        higherSuccessShotPercent = percent;
    }

    public void setIgnoreOnlyPicInH5ShotPercent(int percent) {
        ignoreOnlyPicInH5ShotPercent = percent;
    }

    public void setWatchCallback(WatchCallback callback) {
        watchCallback = callback;
    }

    /** The entry of the key, made on first use. */
    public synchronized WatchEntry getCurrentEntry(int key) {
        WatchEntry entry = entries.get(key);
        if (entry == null) {
            entry = new WatchEntry();
            entries.put(key, entry);
        }
        return entry;
    }

    public synchronized void recycleWatchEntry(int key) {
        // Cancelling the time-out and dropping the key also stops a pending poll, which checks the
        // watching set before doing anything.
        WatchEntry entry = entries.remove(key);
        if (entry != null) {
            entry.clearTimeout();
        }
        watching.remove(key);
    }

    /** "CRN", "H5", "Flutter" or "Native", by the base classes given at init. */
    public String getPageType(Class<?> clazz) {
        // CRN is tested first, then H5, then Flutter, so a class below bases of two kinds gets the
        // earlier type.
        if (isOf(crnBaseClassSet, clazz)) {
            return "CRN";
        }
        if (isOf(h5BaseClassSet, clazz)) {
            return "H5";
        }
        if (isOf(flutterBaseClassSet, clazz)) {
            return "Flutter";
        }
        return "Native";
    }

    private static boolean isOf(Set<Class> bases, Class<?> clazz) {
        if (bases != null && clazz != null) {
            for (Class base : bases) {
                // isAssignableFrom makes the base class itself and every subclass of it match.
                if (base.isAssignableFrom(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keeps the memory in use when the check starts and follows it while the page lives. */
    public void recordCurrentMemory(WatchEntry entry) {
        entry.setCurrentUsedMemForJavaHeap(DeviceUtil.getUsedJavaHeapMem());
        entry.setCurrentUsedMemForNativeHeap(DeviceUtil.getUsedNativeHeapMem());
        // The collector of an earlier check is stopped before a new one replaces it.
        if (entry.logRenderMemCollector != null) {
            entry.logRenderMemCollector.stop();
        }
        entry.logRenderMemCollector = new CTUIWatch.LogRenderMemCollector(entry);
    }

    public void startWatch(final CorpWebView webView, String targetPageRef, final int key, Object ignored,
                           boolean isCRN, boolean useContentPlan, boolean isFlutter, boolean useJSContent,
                           CTUIWatch.StartWatchCallback callback) {
        final WatchEntry entry = getCurrentEntry(key);
        Activity activity = activityOf(webView.getContext());
        // Without an activity, the web view's own class names the page and the type defaults to
        // H5.
        entry.className = activity == null ? webView.getClass().getName() : activity.getClass().getName();
        entry.url = webView.getUrl() != null ? webView.getUrl() : targetPageRef;
        entry.pageType = activity == null ? "H5" : getPageType(activity.getClass());
        // A page listed by class name, or by its URL without query and fragment, is not watched.
        // Its entry exists, but no key, callback or task is added.
        if (blackList != null && (blackList.contains(entry.className) || blackList.contains(entry.getFormatUrl()))) {
            return;
        }
        entry.startRenderTime = System.currentTimeMillis();
        entry.resumedTime = entry.startRenderTime;
        watching.add(key);
        if (watchCallback != null) {
            watchCallback.startCheck();
        }
        if (callback != null) {
            callback.startWatch();
        }
        // The task clears its own reference first, so a later clearTimeout has nothing left to
        // remove.
        entry.timeout = new Runnable() {
            @Override
            public void run() {
                entry.timeout = null;
                if (watching.contains(key)) {
                    finish(key, "check-time-out");
                }
            }
        };
        MAIN.postDelayed(entry.timeout, CHECK_TIMEOUT_MS);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                // needStopCheck ends the polling without a result, leaving the time-out to end the
                // check as "check-time-out" if nothing else does first.
                if (!watching.contains(key) || entry.needStopCheck) {
                    return;
                }
                entry.checkTimes++;
                String url = webView.getUrl();
                // Loaded means a real URL (not about:blank), a shown view and progress at 100.
                // Until then the same task re-posts itself; for example, progress 80 at the first
                // poll means another look 500 ms later.
                if (url != null && !"about:blank".equals(url) && webView.isShown() && webView.getProgress() >= 100) {
                    entry.url = url;
                    entry.directViewsCount = 1;
                    finish(key, "");
                } else {
                    MAIN.postDelayed(this, CHECK_INTERVAL_MS);
                }
            }
        }, CHECK_INTERVAL_MS);
        if (DEBUG) {
            LogUtil.d("Watch", "start " + entry.className + " " + entry.url);
        }
    }

    /** Ends the running check of the key with errorType ("" is a success) and reports it. */
    private void finish(int key, String errorType) {
        WatchEntry entry = getCurrentEntry(key);
        // Removing the key both tests and claims it, so if the poll and the time-out both fire,
        // only the first one reports.
        if (!watching.remove(key)) {
            return;
        }
        entry.clearTimeout();
        entry.finishTime = System.currentTimeMillis();
        entry.errorType = errorType;
        // success is derived from the error text alone: "" gives true, any other value gives
        // false.
        entry.success = errorType.isEmpty();
        entry.active = false;
        if (watchCallback != null) {
            watchCallback.callback(entry);
        }
    }

    public void enableWatch(int key, boolean enable) {
        // Enabling does nothing here. Disabling stops the check silently, with no callback, and
        // keeps the entry.
        if (!enable) {
            watching.remove(key);
            getCurrentEntry(key).clearTimeout();
        }
    }

    /** Reports the key's check now, with the result already set on its entry. */
    public void log(int key) {
        WatchEntry entry = getCurrentEntry(key);
        // The key is put back first so that finish does not skip an entry whose check had already
        // ended or never started.
        watching.add(key);
        // With success false and no error text set, the result is "custom-end-fail"; with error
        // text "x", it is "x".
        finish(key, entry.isSuccess() ? "" : (entry.getErrorType().isEmpty() ? "custom-end-fail" : entry.getErrorType()));
    }

    public void onLeavePage(Activity activity) {
        // The key is the activity's hash code, the same key that WebviewWatchExecutor.getHashCode
        // gives a web view on that activity.
        if (activity != null && watching.contains(activity.hashCode())) {
            finish(activity.hashCode(), "user-leave-page");
        }
    }

    public void h5ErrorCallback(Activity activity) {
        if (activity != null && watching.contains(activity.hashCode())) {
            finish(activity.hashCode(), "h5-load-error");
        }
    }

    public void crnErrorCallback(Activity activity) {
        if (activity != null && watching.contains(activity.hashCode())) {
            finish(activity.hashCode(), "crn-load-error");
        }
    }

    /** The page's business error code (H5 option "businessErrorCode"), 0 when none. */
    public int getBusinessErrorCode(WatchEntry entry) {
        // optInt also gives 0 when the key holds no number.
        return entry.getH5Options() == null ? 0 : entry.getH5Options().optInt("businessErrorCode");
    }

    public boolean ifNeedShowRefreshLayout(WatchEntry entry) {
        // An entry whose check has not finished also counts as not successful, since success
        // starts false.
        return showRefreshWidget && !entry.isSuccess();
    }

    /** No screen captures are taken in this build (no drawable analysis), so there is no name. */
    public String getSuccessActivityScreenCaptureDrawableName(WatchEntry entry) {
        return null;
    }

    public void captureScreenDrawableAndAnalyze(WatchEntry entry, CaptureAndAnalyzeDrawableCallback callback) {
        callback.onResult(null, false);
    }

    /** The activity that the context is or wraps, or null. */
    public static Activity activityOf(Context context) {
        // Wrappers are unwrapped until an activity appears. For example, a MutableContextWrapper
        // over an activity gives that activity, while the application context, whose base is not a
        // wrapper, ends in null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
