package com.facebook.soloader;

/** Stand-in for SoLoader's mapping of library names to merged native libraries. */
public interface ExternalSoMapping {
}
