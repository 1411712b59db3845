package ctrip.business.scan;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the scan library's scanner: a caller's scan request. scanFromCamera keeps it under
 * a new id and hands the id to the app's scan hook (ScanConfig); the screen that scans finds it by
 * that id and finishes it once with the result, which goes to the caller's listener.
 */
public class CTScanner {

    public static final int RESULT_DENIED = -2;
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_ID_CARD = 0;
    public static final int RESULT_PASSPORT = 1;
    public static final int RESULT_FOREIGN_PASSPORT = 2;

    public interface ScanResultListener {
        /** result is the card JSON, null for RESULT_DENIED and RESULT_CANCEL. */
        void onScanResult(int resultType, JSONObject result);
    }

    private static final Map<String, CTScanner> INSTANCES = new HashMap<>();
    private final String id;
    private final ScanResultListener listener;

    private CTScanner(String id, ScanResultListener listener) {
        this.id = id;
        this.listener = listener;
    }

    public static synchronized CTScanner scanFromCamera(Activity activity, CTScanParamsModel params, ScanResultListener listener) {
        CTScanner scanner = new CTScanner(UUID.randomUUID().toString(), listener);
        INSTANCES.put(scanner.id, scanner);
        ScanConfig.getScanViewProvider().scanFromCamera(activity, scanner.id, params);
        return scanner;
    }

    /** The open request with this id, or null. */
    public static synchronized CTScanner findInstance(String id) {
        return id == null ? null : INSTANCES.get(id);
    }

    private void finish(int resultType, JSONObject result) {
        synchronized (CTScanner.class) {
            if (INSTANCES.remove(id) == null) {
                return;
            }
        }
        listener.onScanResult(resultType, result);
    }

    public void finishDenied() {
        finish(RESULT_DENIED, null);
    }

    public void finishCancel() {
        finish(RESULT_CANCEL, null);
    }

    public void finishIDCardOCR(JSONObject result) {
        finish(RESULT_ID_CARD, result);
    }

    public void finishPassportOCR(JSONObject result) {
        finish(RESULT_PASSPORT, result);
    }

    public void finishForeignPassportOCR(JSONObject result) {
        finish(RESULT_FOREIGN_PASSPORT, result);
    }
}
