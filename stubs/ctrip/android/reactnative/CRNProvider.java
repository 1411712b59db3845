package ctrip.android.reactnative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for CRN's built-in plugins and resource modules (none without the React Native runtime). */
public class CRNProvider {

    public static List<CRNPlugin> providePlugins() {
        return new ArrayList<>();
    }

    /** Module name to the package that holds its drawables. */
    public static HashMap<String, String> provideResourceModuleConfig() {
        return new HashMap<>();
    }
}
