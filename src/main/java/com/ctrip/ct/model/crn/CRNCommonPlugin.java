package com.ctrip.ct.model.crn;

import ctrip.android.reactnative.plugins.CRNPlugin;

/** The app's CRN plugin, handed to CRN at start (React Native pages call it; none run in this build). */
public class CRNCommonPlugin implements CRNPlugin {
}
