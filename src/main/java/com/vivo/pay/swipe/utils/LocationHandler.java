/*
 * Supplies the device location from the network provider through a lazily created singleton. On
 * construction it caches the last known network fix if a location permission is granted.
 * requestLocation asks for one fresh fix delivered on the main looper, which the listener stores
 * and announces through the optional callback. getLocation prefers that fresh fix over the cached
 * one and reports how old the returned fix is.
 */
package com.vivo.pay.swipe.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;

public class LocationHandler {

    private static volatile LocationHandler instance = null;
    private LocationManager locationManager;
    private Location lastKnownLocation;
    private Location latestLocation;
    private Context context;
    private LocationCallback callback;

    /**
     * Only onLocationChanged acts: it replaces latestLocation and notifies the callback if one is
     * set, while provider status and enable/disable events are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LogUtil2.d("LocationHandler", "onLocationChanged: ");
            latestLocation = location;
            if (callback != null) {
                callback.onLocationUpdated();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Runs the last-known lookup only once, so a permission granted later never refreshes
     * lastKnownLocation; only requestLocation can then produce a newer fix.
     */
    private LocationHandler() {
        context = BaseApplication.getAppContext();
        initLocation(context);

    }

    /**
     * Age of a fix in milliseconds, comparing wall-clock now with Location.getTime, which is also
     * wall-clock time; a fix stamped 3000 ms ago yields 3000.
     */
    private static long elapsedSince(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    /**
     * Double-checked locking on the volatile instance, so construction and the initial location
     * lookup happen at most once.
     */
    public static LocationHandler getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LocationHandler.class) {
            if (instance == null) {
                instance = new LocationHandler();
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    private void loadLastKnownLocation() {
        if (locationManager == null) {
            return;
        }
        // Either fine or coarse permission is enough; the lookup is skipped only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil2.e("LocationHandler", "there is no location permission");
            return;
        }

        // Consults only the network provider and only when it is currently enabled; otherwise
        // lastKnownLocation stays null.
        if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

    }

    private void initLocation(Context context) {
        LogUtil2.i("LocationHandler", "start get last location");
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        loadLastKnownLocation();
        LogUtil2.i("LocationHandler", "finish get last location");
    }

    @SuppressLint("MissingPermission")
    private void requestSingleUpdate() {
        // Same permission gate as the last-known lookup; without it the one-shot request is never
        // sent and no callback fires.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil2.e("LocationHandler", "there is no location permission");
            return;
        }
        if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
            // The fix is delivered to locationListener on the main looper, so onLocationUpdated
            // runs on the UI thread.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
        }
    }

    public void requestLocation() {
        LogUtil2.d("LocationHandler", "requestLocation:");
        // Skips the request when the system returned no location service; requestSingleUpdate
        // itself dereferences the manager without checking it.
        if (locationManager == null) {
            return;
        }
        requestSingleUpdate();
    }

    /**
     * A fresh fix wins and its age is reported with true. Otherwise the cached fix's age is
     * reported with false. Null comes back when neither fix exists.
     */
    public Location getLocation() {
        if (latestLocation != null) {
            long pastTime = elapsedSince(latestLocation.getTime());
            SwipeReportUtil.reportTimeDifference(true, pastTime);
            return latestLocation;
        }
        if (lastKnownLocation != null) {
            long pastTime = elapsedSince(lastKnownLocation.getTime());
            SwipeReportUtil.reportTimeDifference(false, pastTime);
        }
        return lastKnownLocation;
    }

    @SuppressLint("MissingPermission")
    public boolean isGpsEnabled() {
        // Reports only the GPS provider state, although fixes here come solely from the network
        // provider.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Keeps one callback: a new one replaces the previous, and null stops notifications.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public interface LocationCallback {
        void onLocationUpdated();
    }
}
