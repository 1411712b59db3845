package ctrip.foundation.util;

import java.util.UUID;

/** Stand-in for the platform foundation's performance ids: one transaction id per process. */
public class PerformanceUtil {

    public static String thransactionID = UUID.randomUUID().toString();
}
