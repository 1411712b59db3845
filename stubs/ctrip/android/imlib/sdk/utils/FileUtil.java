package ctrip.android.imlib.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the IM SDK's file helpers: the IM cache and media folders (under the app's cache
 * and files folders; each ends with a separator) and the file name of a URL.
 */
public class FileUtil {
    public static String IM_CACHE_FOLDER = folder(true);
    public static String IM_SAVE_MEDIA_FOLDER = folder(false);

    private static String folder(boolean cache) {
        Context context = BaseContextUtil.getApplicationContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir"))
                : cache ? context.getCacheDir() : context.getFilesDir();
        return new File(base, cache ? "im/cache" : "im/media").getAbsolutePath() + File.separator;
    }

    /** The last path segment of the URL without its query, or the URL's hash when that is empty. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? String.valueOf(url.hashCode()) : name;
    }
}
