package ctrip.android.pkg;

import java.io.InputStream;

/** Stand-in for the package library's install hook. */
public interface InstallProvider {
    String getBundleOriginalApkPath(String bundleName);

    boolean installBundle(String bundleName, String apkPath);

    int installHotfix(String installId, String label, InputStream hotfixStream);
}
