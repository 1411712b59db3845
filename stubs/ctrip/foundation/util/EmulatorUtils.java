package ctrip.foundation.util;

import android.os.Build;

/** Stand-in for the platform foundation's emulator check (from the build fingerprint). */
public class EmulatorUtils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator");
    }
}
