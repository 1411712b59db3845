package ctrip.android.imbridge.helper;

import ctrip.android.imbridge.callback.CTIMDownloadCallback;

/** Stand-in for the IM bridge helper base that the app implements; the IM SDK and UI call it through CTIMHelperHolder. */
public abstract class CTIMFileDownloadHelper {
    public abstract void downloadFile(String url, String suffix, long size, boolean saveCache, CTIMDownloadCallback callback);
    public abstract String generateFilePath(String suffix, String url, boolean isCache);
    public abstract void cancelFileDownload(String key);
    public abstract boolean isFileDownloading(String key);
}
