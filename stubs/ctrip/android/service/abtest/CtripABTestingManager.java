package ctrip.android.service.abtest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's AB testing service. No AB server is reached: callers add callbacks,
 * and each delivery of experiment results (onABTestResultsArrived) runs them.
 */
public class CtripABTestingManager {
    private static final CtripABTestingManager INSTANCE = new CtripABTestingManager();
    private final List<OnABResultCallback> callbacks = new ArrayList<>();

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
