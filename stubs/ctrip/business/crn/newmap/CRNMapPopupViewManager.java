package ctrip.business.crn.newmap;

import com.facebook.react.uimanager.ViewManager;

/** Stand-in for the map library's CRN view manager (no map SDK or React Native runtime here). */
public class CRNMapPopupViewManager extends ViewManager {
}
