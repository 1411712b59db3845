package ctrip.android.reactnative.modules;

/** Stand-in for CRN's channel module (only its info type is used). */
public class NativeChannelModule {

    public static class ChannelInfo {
    }
}
