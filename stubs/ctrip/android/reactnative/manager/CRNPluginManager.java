package ctrip.android.reactnative.manager;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for CRN's plugin registry. */
public class CRNPluginManager {

    private static final CRNPluginManager INSTANCE = new CRNPluginManager();
    private final List<CRNPlugin> plugins = new ArrayList<>();

    public static CRNPluginManager get() {
        return INSTANCE;
    }

    public synchronized void registCorePulgins(List<CRNPlugin> corePlugins) {
        plugins.addAll(corePlugins);
    }

    public synchronized void registFunctions(List<CRNPlugin> functions) {
        plugins.addAll(functions);
    }
}
