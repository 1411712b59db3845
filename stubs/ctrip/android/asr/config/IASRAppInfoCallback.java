package ctrip.android.asr.config;

/** Stand-in for the speech-recognition SDK's app-identity hook. */
public interface IASRAppInfoCallback {
    String getVid();

    ASRDoubaoCredentials getDoubaoCredentials();

    String getCid();

    String getUid();

    String getLocale();

    String getCity();

    String getCountry();
}
