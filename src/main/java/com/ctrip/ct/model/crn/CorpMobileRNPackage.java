package com.ctrip.ct.model.crn;

import com.facebook.react.ReactPackage;

/** The app's React Native package, handed to CRN at start. */
public class CorpMobileRNPackage implements ReactPackage {
}
