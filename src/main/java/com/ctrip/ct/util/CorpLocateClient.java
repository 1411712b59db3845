package com.ctrip.ct.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationUtil;

/**
 * Locates the user from the device's last known fix (GPS, then network): without the location
 * permission or with location off the listener is told "not enabled", without a fix "timeout".
 * A fix goes into the location SDK's cache (no city: nothing here looks one up) before the listener
 * hears of it.
 */
public class CorpLocateClient {

    /** Locates without tips (the caller shows its own). */
    public static void startLocate(Activity activity, CTLocationListener listener) {
        startLocate(activity, listener, false);
    }

    public static void startLocate(Activity activity, CTLocationListener listener, boolean showTips) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean permitted = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (manager == null || !permitted || !manager.isLocationEnabled()) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
            return;
        }
        Location fix = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (fix == null && manager.isProviderEnabled(provider)) {
                fix = manager.getLastKnownLocation(provider);
            }
        }
        if (fix == null) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeTimeout);
            return;
        }
        CTCoordinate2D coordinate = new CTCoordinate2D(fix.getLongitude(), fix.getLatitude());
        coordinate.accuracy = fix.getAccuracy();
        CTLocationUtil.setCachedLocation(coordinate, null);
        listener.onCoordinateSuccess(coordinate);
    }
}
