package com.ctrip.ct.util;

/** Image paths as loadable URLs. */
public class ImageFilePathUtil {

    /** A local path as a "file://" URL; a URL stays as it is. */
    public static String getImgUrl(String localPath) {
        if (localPath == null || localPath.contains("://")) {
            return localPath;
        }
        return "file://" + localPath;
    }
}
