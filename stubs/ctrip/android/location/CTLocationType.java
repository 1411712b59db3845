package ctrip.android.location;

/** Stand-in for the location library's request kinds. */
public enum CTLocationType {
    Default, Manual, Force
}
