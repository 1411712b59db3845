package com.ctrip.ibu.localization.plugin;

import com.facebook.react.ReactPackage;

/** Stand-in for the localization library's React Native package (no React Native runtime here). */
public class IBURNL10nReactPackage implements ReactPackage {
}
