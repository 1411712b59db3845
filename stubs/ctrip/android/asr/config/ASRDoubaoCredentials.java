package ctrip.android.asr.config;

/** Stand-in for the speech-recognition SDK's third-party credentials (none by default). */
public class ASRDoubaoCredentials {
}
