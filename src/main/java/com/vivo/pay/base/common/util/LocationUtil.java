package com.vivo.pay.base.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.vivo.pay.base.common.base.BaseApplication;

/**
 * The device's last known position, for the station lookup of transit swipes.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /**
     * {longitude, latitude} of the last known network or GPS fix; empty without a fix or without
     * the location permission.
     */
    public static String[] getLocation() {
        try {
            LocationManager manager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            // The network fix is tried first, and GPS only when there is none. Either may be old,
            // since it is only the last known fix.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                return new String[]{String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude())};
            }
        } catch (SecurityException e) {
            LogUtil2.e("LocationUtil", "getLocation: " + e.getMessage());
        }
        // An empty array means no position. Callers test for length 2.
        return new String[0];
    }
}
