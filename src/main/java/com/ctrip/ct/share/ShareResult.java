package com.ctrip.ct.share;

/** How a share ended. */
public enum ShareResult {
    ShareResultSuccess, ShareResultFailed
}
