/*
 * Reads the last known fix of the GPS or network provider once per getLocation call and caches its
 * coordinates; it never requests updates, so the values change only when getLocation is called
 * again. One shared instance is built lazily by getInstance, whose constructor reads the location
 * right away. resetInstance drops it, so the next getInstance builds a new tracker and reads
 * afresh.
 */
package com.gardaza.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

/**
 * The device position from the last known fix of an enabled provider. canGetLocation tells whether
 * a provider is enabled and the location permission granted.
 */
public class GPSTracker {

    private static GPSTracker instance;

    private final Context context;
    public boolean canGetLocation;
    private double latitude;
    private double longitude;

    private GPSTracker(Context context) {
        // The application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        getLocation();
    }

    public static GPSTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GPSTracker(context);
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean permitted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Reset on every call: it ends true when any provider is enabled, even if no provider has
        // a fix.
        canGetLocation = false;
        Location location = null;
        if (manager != null && permitted) {
            // GPS is tried before network, and only the first non-null fix is kept, so GPS wins
            // when both have one.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && location == null) {
                        location = last;
                    }
                }
            }
        }
        // With no fix the previous coordinates stay, which are 0.0 before any fix.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
