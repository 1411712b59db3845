package ctrip.android.imlib.sdk.implus.ai;

/** Stand-in for the IM SDK's test-data switch: off, so the real paths run. */
public class FakeDataUtil {

    public static boolean canGoTestCode() {
        return false;
    }
}
