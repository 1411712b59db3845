package ctrip.android.reactnative.modules;

/** Stand-in for CRN's loading-mask module: what a page asks for, and its back callback. */
public class NativeLoadingModule {

    public static class ProgressParams {
        public String text;
        public boolean cancelable;
    }

    public interface OnMaskBackCallback {
        void onBack();
    }
}
