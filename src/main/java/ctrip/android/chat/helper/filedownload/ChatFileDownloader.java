/*
 * Adapts the foundation FileDownloader to the IM bridge's download interface. downloadFile builds
 * a ChatFilePolicy for the target path and enqueues a config keyed by the remote URL. The config's
 * callback forwards success, progress and errors to the IM callback when one is given.
 * cancelFileDownload and isFileDownloading look the job up by that same key, and generateFilePath
 * computes the path that a ChatFilePolicy built from the same arguments produces.
 */
package ctrip.android.chat.helper.filedownload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imbridge.callback.CTIMDownloadCallback;
import ctrip.android.imbridge.helper.CTIMFileDownloadHelper;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;

public class ChatFileDownloader extends CTIMFileDownloadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void downloadFile(String remoteUrl, String fileSuffix, long fileSize, boolean saveCacheFile, CTIMDownloadCallback ctimDownloadCallback) {
        if (PatchProxy.proxy(new Object[]{remoteUrl, fileSuffix, new Long(fileSize), new Byte(saveCacheFile ? (byte) 1 : (byte) 0), ctimDownloadCallback}, this, changeQuickRedirect, false, 19509, new Class[]{String.class, String.class, Long.TYPE, Boolean.TYPE, CTIMDownloadCallback.class}).isSupported) {
            return;
        }

        AppMethodBeat.i(116);
        // The policy decides the local file name and folder: the cache folder when saveCacheFile
        // is true, the saved-media folder otherwise.
        ChatFilePolicy fileTypePolicy = new ChatFilePolicy(remoteUrl, fileSuffix, saveCacheFile);
        DefaultDownloadConfig config = new DefaultDownloadConfig.Builder().setFileTypePolicy(fileTypePolicy).setUrl(remoteUrl).setCallback(new DownloadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String filePath) {

                if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 19514, new Class[]{String.class}).isSupported) {
                    return;
                }

                AppMethodBeat.i(117);
                // Each forwarding method null-checks the IM callback, so a null callback is simply
                // skipped.
                if (ctimDownloadCallback != null) {
                    ctimDownloadCallback.onSuccess(filePath);
                }
                AppMethodBeat.o(117);
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {

                if (PatchProxy.proxy(new Object[]{new Long(downloadedSize), new Long(totalSize)}, this, changeQuickRedirect, false, 19513, new Class[]{Long.TYPE, Long.TYPE}).isSupported) {
                    return;
                }

                AppMethodBeat.i(112);
                if (ctimDownloadCallback != null) {
                    ctimDownloadCallback.onProgress(downloadedSize, totalSize);
                }
                AppMethodBeat.o(112);
            }

            @Override
            public void onError(DownloadException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19515, new Class[]{DownloadException.class}).isSupported) {
                    return;
                }

                AppMethodBeat.i(127);
                if (ctimDownloadCallback != null) {
                    ctimDownloadCallback.onError(e);
                }
                AppMethodBeat.o(127);
            }
        }).setRemoteSize(fileSize).setKey(remoteUrl).build();
        // Results reach the IM caller only through the forwarding callback above.
        FileDownloader.getInstance().enqueue(config);
        AppMethodBeat.o(116);
    }

    @Override
    public String generateFilePath(String fileSuffix, String remoteUrl, boolean isCacheFile) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileSuffix, remoteUrl, new Byte(isCacheFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19512, new Class[]{String.class, String.class, Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        AppMethodBeat.i(140);
        // For equal arguments this builds the same policy as downloadFile, so callers learn the
        // target path without starting a download; it also creates the folder when missing.
        String filePath = new ChatFilePolicy(remoteUrl, fileSuffix, isCacheFile).generateFilePath(remoteUrl);
        AppMethodBeat.o(140);
        return filePath;
    }

    @Override
    public void cancelFileDownload(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 19510, new Class[]{String.class}).isSupported) {
            return;
        }

        AppMethodBeat.i(123);
        // key must be the remote URL that downloadFile used as the job key.
        FileDownloader.getInstance().cancelCall(key);
        AppMethodBeat.o(123);
    }

    @Override
    public boolean isFileDownloading(String key) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 19511, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        AppMethodBeat.i(132);
        // status 1 means the download is in progress
        boolean result = FileDownloader.getInstance().getStatus(key) == FileDownloader.STATUS_DOWNLOADING;
        AppMethodBeat.o(132);
        return result;
    }
}
