package ctrip.android.asr.config;

/** Stand-in for the speech-recognition SDK's app info: the identity hook the app registers. */
public class ASRAppInfo {

    private static IASRAppInfoCallback callback;

    public static void init(IASRAppInfoCallback appInfoCallback) {
        callback = appInfoCallback;
    }

    public static IASRAppInfoCallback getAppInfoCallback() {
        return callback;
    }
}
