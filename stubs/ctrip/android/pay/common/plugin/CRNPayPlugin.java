package ctrip.android.pay.common.plugin;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for the pay SDK's CRN plugin (the pay SDK is not part of this build). */
public class CRNPayPlugin implements CRNPlugin {
}
