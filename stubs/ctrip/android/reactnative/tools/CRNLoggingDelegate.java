package ctrip.android.reactnative.tools;

import com.facebook.common.logging.LoggingDelegate;

/** Stand-in for CRN's sink for React Native logs. */
public class CRNLoggingDelegate implements LoggingDelegate {
}
