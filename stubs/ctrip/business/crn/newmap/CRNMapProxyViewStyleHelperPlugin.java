package ctrip.business.crn.newmap;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for the map library's CRN plugin (no map SDK here). */
public class CRNMapProxyViewStyleHelperPlugin implements CRNPlugin {
}
