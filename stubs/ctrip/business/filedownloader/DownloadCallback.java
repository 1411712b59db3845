package ctrip.business.filedownloader;

/** Stand-in for the platform downloader's listener (answered on the main thread). */
public interface DownloadCallback {
    void onSuccess(String path);

    void onProgress(long done, long total);

    void onError(DownloadException e);
}
