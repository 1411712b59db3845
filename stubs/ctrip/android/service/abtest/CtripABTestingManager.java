package ctrip.android.service.abtest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's AB testing service. No AB server is reached: callers add callbacks,
 * and each delivery of experiment results (onABTestResultsArrived) runs them.
 */
public class CtripABTestingManager {
    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();
    private final List<OnABResultCallback> callbacks = new ArrayList<>();
    private final Map<String, CtripABTestResultModel> results = new HashMap<>();

    /** One experiment's result for this client: whether it runs (state) and the version it gives. */
    public static class CtripABTestResultModel {
        public boolean state;
        public String expVersion;
    }

    public interface OnABResultCallback {
        void onResult();
    }

    public static CtripABTestingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addABTestResultCallback(OnABResultCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /** The last result that arrived for expCode, or null. */
    public synchronized CtripABTestResultModel getABTestResultModelByExpCode(String expCode, HashMap<String, Object> appendVariables) {
        return results.get(expCode);
    }

    /** The AB service's side: these experiment results are in (then as below). */
    public void onABTestResultsArrived(Map<String, CtripABTestResultModel> arrived) {
        synchronized (this) {
            results.putAll(arrived);
        }
        onABTestResultsArrived();
    }

    /** The AB service's side: new experiment results are in. */
    public void onABTestResultsArrived() {
        List<OnABResultCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (OnABResultCallback callback : copy) {
            callback.onResult();
        }
    }
}
