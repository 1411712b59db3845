package com.ctrip.lib.speechrecognizer.utils;

/**
 * Environment the host integrates the SDK in.
 */
public enum SDKEnvironment {
    FAT, UAT, PRO
}
