package ctrip.business.hos;

/** Stand-in for the platform's HarmonyOS check: the vendor build class answers "harmony" there. */
public class HMOSManager {

    public static boolean isHMOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(null)));
        } catch (Throwable e) {
            return false;
        }
    }
}
