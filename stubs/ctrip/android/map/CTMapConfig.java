package ctrip.android.map;

/** Stand-in for the map library's set-up: keeps the app's info provider. */
public class CTMapConfig {

    private static CTMapInfoProvider provider;

    public static void init(CTMapInfoProvider mapInfoProvider) {
        provider = mapInfoProvider;
    }

    public static CTMapInfoProvider getProvider() {
        return provider;
    }
}
