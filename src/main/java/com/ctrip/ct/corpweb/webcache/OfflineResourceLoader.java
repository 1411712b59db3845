/*
 * Empties the app-private "offline_web" folder, which getDir creates if it is missing, while
 * keeping the folder itself.
 */
package com.ctrip.ct.corpweb.webcache;

import android.content.Context;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Offline web resources, kept in the app's "offline_web" folder. */
public class OfflineResourceLoader {

    private static File cacheDir() {
        return FoundationContextHolder.getContext().getDir("offline_web", Context.MODE_PRIVATE);
    }

    public static void clearCache() {
        delete(cacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        // Children are deleted first because a directory can be deleted only once it is empty.
        // listFiles gives null for plain files, which ends the descent.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
