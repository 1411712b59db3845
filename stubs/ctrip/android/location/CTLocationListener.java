package ctrip.android.location;

/** Stand-in for the platform location SDK's listener: told the coordinate or why locating failed. */
public class CTLocationListener {
    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
    }

    public void onLocationCtripCity(CTCtripCity city) {
    }

    public void onLocationFail(CTLocation.CTLocationFailType failType) {
    }
}
