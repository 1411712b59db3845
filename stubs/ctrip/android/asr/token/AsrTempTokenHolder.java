package ctrip.android.asr.token;

import android.app.Application;

/**
 * Stand-in for the speech-recognition SDK's temporary-token cache. The token comes from the
 * speech service, which is not reached here: warming up fetches nothing.
 */
public class AsrTempTokenHolder {

    public static void warmUp(Application application) {
    }
}
