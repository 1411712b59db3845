package ctrip.android.imlib.sdk.implus.ai;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the IM SDK's test-data switch: off, so the real paths run. */
public class FakeDataUtil {

    public static boolean canGoTestCode() {
        return false;
    }

    /** The test product list; empty, as the switch is off. */
    public static List<AIProductInfo> getFakeProdList() {
        return new ArrayList<>();
    }
}
