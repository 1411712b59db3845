package ctrip.business.scan;

import android.app.Activity;

/** Stand-in for the scan library's set-up: keeps the app's camera-scan hook. */
public class ScanConfig {

    public interface ScanViewProvider {
        void scanFromCamera(Activity activity, String requestId, CTScanParamsModel paramsModel);
    }

    private static ScanViewProvider scanViewProvider;

    public static void config(ScanViewProvider provider) {
        scanViewProvider = provider;
    }

    public static ScanViewProvider getScanViewProvider() {
        return scanViewProvider;
    }
}
