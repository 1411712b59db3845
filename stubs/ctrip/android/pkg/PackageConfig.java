package ctrip.android.pkg;

/** Stand-in for the package library's set-up: keeps the app's install hook. */
public class PackageConfig {

    private static InstallProvider installProvider;

    public static void init(InstallProvider provider) {
        installProvider = provider;
    }
}
