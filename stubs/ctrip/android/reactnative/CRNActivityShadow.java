package ctrip.android.reactnative;

/** Stand-in for CRN's activity lifecycle hook type. */
public class CRNActivityShadow {
}
