package ctrip.android.location;

/** Stand-in for the location SDK's country kinds of a position. */
public enum CTCountryType {
    Domestic, OVERSEA, None
}
