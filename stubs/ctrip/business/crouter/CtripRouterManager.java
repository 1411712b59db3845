package ctrip.business.crouter;

/** Stand-in for the platform URL router's set-up (its routes belong to modules not in this build). */
public class CtripRouterManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
