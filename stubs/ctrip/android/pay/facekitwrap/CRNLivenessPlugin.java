package ctrip.android.pay.facekitwrap;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** Stand-in for the face-liveness SDK's CRN plugin (the SDK is not part of this build). */
public class CRNLivenessPlugin implements CRNPlugin {
}
