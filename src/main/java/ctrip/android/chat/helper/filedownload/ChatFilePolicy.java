/*
 * Decides where an IM download is written: the constructor fixes a file name from the URL and
 * type, and generateFilePath joins that name to the cache or saved-media folder after making sure
 * the folder exists.
 */
package ctrip.android.chat.helper.filedownload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import ctrip.android.imlib.sdk.utils.FileUtil;
import ctrip.business.filedownloader.FileTypePolicy;

import java.io.File;

public class ChatFilePolicy extends FileTypePolicy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private boolean cacheFile = true;

    public ChatFilePolicy(String url, String type, boolean isCacheFile) {
        AppMethodBeat.i(110);
        // For example, if FileUtil.getFileName returns "a" and type is "pdf", name becomes
        // "a-pdf".
        name = FileUtil.getFileName(url) + "-" + type;
        this.cacheFile = isCacheFile;
        AppMethodBeat.o(110);
    }

    @Override
    public String generateFilePath(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 19516, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        AppMethodBeat.i(114);
        String targetPath = cacheFile ? FileUtil.IM_CACHE_FOLDER : FileUtil.IM_SAVE_MEDIA_FOLDER;
        checkFileExists(targetPath);
        AppMethodBeat.o(114);
        // No separator is inserted, so the folder constant must end with one.
        return targetPath + name;
    }

    public void checkFileExists(String dir) {
        if (PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 19517, new Class[]{String.class}).isSupported) {
            return;
        }

        AppMethodBeat.i(122);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        AppMethodBeat.o(122);
    }
}
