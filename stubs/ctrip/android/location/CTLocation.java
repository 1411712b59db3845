package ctrip.android.location;

/** Stand-in for the platform location SDK's result types. */
public class CTLocation {
    public enum CTLocationFailType {
        CTLocationFailTypeNotEnabled,
        CTLocationFailTypeTimeout,
        CTLocationFailTypeCoordinate
    }
}
