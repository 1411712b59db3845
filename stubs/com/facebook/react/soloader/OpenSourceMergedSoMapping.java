package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

/** Stand-in for React Native's merged-library mapping (nothing to map: no native code here). */
public final class OpenSourceMergedSoMapping implements ExternalSoMapping {

    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
