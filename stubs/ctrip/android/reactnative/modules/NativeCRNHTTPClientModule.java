package ctrip.android.reactnative.modules;

/** Stand-in for CRN's HTTP module (only its hook type is used). */
public class NativeCRNHTTPClientModule {

    public interface CRNNetworkHook {
    }
}
