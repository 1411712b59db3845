package ctrip.business.crnwebview;

import com.facebook.react.ReactPackage;

/** Stand-in for the CRN web-view package (no React Native runtime here). */
public class RNCWebViewPackage implements ReactPackage {
}
