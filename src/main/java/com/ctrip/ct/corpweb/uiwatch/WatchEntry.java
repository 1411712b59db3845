/*
 * Holds the state of one page's render check in package fields that Watch writes directly, with
 * public accessors for the rest of the app. startWatch fills the page, URL, type and start times,
 * and the poll counts its runs in checkTimes. finish sets the finish time, error text, success and
 * active. The time-out task is kept in timeout so that clearTimeout can cancel it. The CRN getters
 * at the end return fixed values.
 */
package com.ctrip.ct.corpweb.uiwatch;

import org.json.JSONObject;

import java.util.Map;

/**
 * One page's render check: what page it is, when it started and finished, what the check found,
 * and the memory seen. Watch fills it; the CRN fields are the CRN runtime's to fill (none here).
 */
public class WatchEntry {

    /** Told when the check of this entry has finished. */
    public interface WatchEvent {
        void onCheckFinish(double totalTime, WatchEntry entry);
    }

    /**
     * Raised by one on each poll of a running check, including the poll that finds the page
     * loaded.
     */
    public int checkTimes;

    /**
     * Cleared by finish, and set only through setActive.
     */
    boolean active;
    /**
     * When set, the poll stops re-posting itself while the time-out stays armed.
     */
    boolean needStopCheck;
    boolean ignoredWatcher;
    boolean interruptWhenAppInBackground;
    boolean ignorePixelReCheck;
    /**
     * Stays true until setFirstPage changes it.
     */
    boolean firstPage = true;
    /**
     * Kept in step with errorType by finish: true exactly when errorType is empty.
     */
    boolean success;
    /**
     * Empty means no error. finish stores the ending's text here, such as "check-time-out",
     * "user-leave-page", "h5-load-error", "crn-load-error" or "custom-end-fail".
     */
    String errorType = "";
    String className;
    String pageName;
    String pageId;
    String productName;
    String url;
    /**
     * Stays "Native" until startWatch sets the type from the page's activity class.
     */
    String pageType = "Native";
    String targetPageRef;
    String viewTreeRecord = "";
    String exceptionPage;
    String crnLoadStep;
    /**
     * Set only through setStartTime; the check's own start is kept in startRenderTime.
     */
    long startTime;
    long finishTime;
    long resumedTime;
    long startRenderTime;
    long timeOffset;
    /**
     * Both times stay -1 until a setter stores a value.
     */
    long drawTime = -1;
    long postAndDrawTime = -1;
    /**
     * Filled by Watch.recordCurrentMemory from DeviceUtil's used-heap readings.
     */
    long currentUsedMemForJavaHeap;
    long currentUsedMemForNativeHeap;
    int textViewsCount;
    /**
     * Set to 1 by the poll when it finds the page loaded, and reset to 0 by resetScanInfo.
     */
    int directViewsCount;
    float edgeIgnoreTop;
    float edgeIgnoreBottom;
    Map<String, String> extParams;
    /**
     * Read by Watch.getBusinessErrorCode, which handles null.
     */
    JSONObject h5Options;
    /**
     * The pending time-out task on Watch.MAIN, or null once it has run or been cleared.
     */
    Runnable timeout;
    WatchEvent watchEvent;
    CTUIWatch.LogRenderSender logRenderSender;
    /**
     * Replaced on each recordCurrentMemory, after the old one is stopped.
     */
    CTUIWatch.LogRenderMemCollector logRenderMemCollector;

    public CTUIWatch.LogRenderSender getLogRenderSender() {
        return logRenderSender;
    }

    public void setLogRenderSender(CTUIWatch.LogRenderSender sender) {
        logRenderSender = sender;
    }

    public CTUIWatch.LogRenderMemCollector getLogRenderMemCollector() {
        return logRenderMemCollector;
    }

    public WatchEvent getWatchEvent() {
        return watchEvent;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Forgets what the last scan of the page counted. */
    public void resetScanInfo() {
        // Only the scan counts and flags are reset; times, URL and result stay, so the check's
        // outcome survives the reset.
        textViewsCount = 0;
        directViewsCount = 0;
        viewTreeRecord = "";
        needStopCheck = false;
        ignoredWatcher = false;
        interruptWhenAppInBackground = false;
    }

    /** Drops the pending time-out of the check. */
    public void clearTimeout() {
        if (timeout != null) {
            // Removing the task from the main handler cancels it if it has not run yet, and
            // nulling the field makes a second call do nothing.
            Watch.MAIN.removeCallbacks(timeout);
            timeout = null;
        }
    }

    public void setNeedStopCheck(boolean needStopCheck) {
        this.needStopCheck = needStopCheck;
    }

    public void setInterruptWhenAppInBackground(boolean interrupt) {
        interruptWhenAppInBackground = interrupt;
    }

    public void setIgnorePixelReCheck(boolean ignore) {
        ignorePixelReCheck = ignore;
    }

    public boolean isIgnoredWatcher() {
        return ignoredWatcher;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTargetPageRef(String targetPageRef) {
        this.targetPageRef = targetPageRef;
    }

    public void clearTargetPageRef() {
        targetPageRef = null;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public long getPostAndDrawTime() {
        return postAndDrawTime;
    }

    public void setPostAndDrawTime(long postAndDrawTime) {
        this.postAndDrawTime = postAndDrawTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getResumedTime() {
        return resumedTime;
    }

    public long getStartRenderTime() {
        return startRenderTime;
    }

    public int getTextViewsCount() {
        return textViewsCount;
    }

    public int getDirectViewsCount() {
        return directViewsCount;
    }

    public int getCheckTimes() {
        return checkTimes;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public String getClassName() {
        return className;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUrl() {
        return url;
    }

    /** The URL without query and fragment. */
    public String getFormatUrl() {
        if (url == null) {
            return null;
        }
        int end = url.length();
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return url.substring(0, end);
    }

    public String getPageType() {
        return pageType;
    }

    public String getViewTreeRecord() {
        return viewTreeRecord;
    }

    public void setViewTreeRecord(String viewTreeRecord) {
        this.viewTreeRecord = viewTreeRecord;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getExceptionPage() {
        return exceptionPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public float getEdgeIgnoreTop() {
        return edgeIgnoreTop;
    }

    public void setEdgeIgnoreTop(float edgeIgnoreTop) {
        this.edgeIgnoreTop = edgeIgnoreTop;
    }

    public float getEdgeIgnoreBottom() {
        return edgeIgnoreBottom;
    }

    public void setEdgeIgnoreBottom(float edgeIgnoreBottom) {
        this.edgeIgnoreBottom = edgeIgnoreBottom;
    }

    public long getCurrentUsedMemForJavaHeap() {
        return currentUsedMemForJavaHeap;
    }

    public void setCurrentUsedMemForJavaHeap(long mem) {
        currentUsedMemForJavaHeap = mem;
    }

    public long getCurrentUsedMemForNativeHeap() {
        return currentUsedMemForNativeHeap;
    }

    public void setCurrentUsedMemForNativeHeap(long mem) {
        currentUsedMemForNativeHeap = mem;
    }

    public JSONObject getH5Options() {
        return h5Options;
    }

    public void setH5Options(JSONObject h5Options) {
        this.h5Options = h5Options;
    }

    public String getCrnLoadStep() {
        return crnLoadStep;
    }

    // CRN runtime facts: no CRN runtime runs in this build, so they keep their "nothing known" values.

    public long getPkgLoadTime() {
        return 0;
    }

    public int getUserReloadCount() {
        return 0;
    }

    public String getInitialPage() {
        return "";
    }

    public String getCRNLoadBusinessType() {
        return null;
    }

    public String getCrnInstanceState() {
        return "";
    }

    public String getCrnInstanceID() {
        return "";
    }

    public long getCrnFCPTime() {
        return 0;
    }

    public boolean isHasPkgInstallOrDownload() {
        return false;
    }

    public boolean isCrnIsRequestNewPkg() {
        return false;
    }

    public int getCrnFetchFailCount() {
        return 0;
    }

    /**
     * These two return -1, where the other numeric CRN facts return 0.
     */
    public long getPreRenderDelayMs() {
        return -1;
    }

    public long getRealPreRenderDelayMs() {
        return -1;
    }

    public boolean isRecordPageRefDelay() {
        return false;
    }

    public boolean isCRNPreloadVersion2() {
        return false;
    }

    public String getCRNPreloadType() {
        return "";
    }

    public boolean isCRNHadPreloaded() {
        return false;
    }

    public boolean isPreRenderCRN() {
        return false;
    }

    public boolean isByNativeChange() {
        return false;
    }
}
