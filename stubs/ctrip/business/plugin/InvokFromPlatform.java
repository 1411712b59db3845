package ctrip.business.plugin;

/** Stand-in for the platform's caller kinds. */
public enum InvokFromPlatform {
    NATIVE, HYBRID, CRN
}
