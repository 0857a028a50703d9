/*
 * Keeps one process-wide latest position from the network location provider and exposes it through
 * lat and lng, which fall back to a locale-specific configured location while the stored
 * coordinate is zero. initLocationUpdates must run first: it gets the LocationManager, seeds
 * coordinates from the last known fix and requests updates with no minimum interval. Each
 * onLocationChanged then stores the fix and re-registers at a one-minute interval.
 * initWithDetaultLocation unregisters the listener and clears both coordinates.
 */
package com.gardaza.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

object LocationTracker : LocationListener {

    private var locationManager: LocationManager? = null

    /**
     * Zero minimum interval means updates come as often as the provider sends them, limited only
     * by the 100 m distance.
     */
    private const val ACTIVE_REQUEST_TIME = 0L

    /**
     * 60,000 ms, which is one minute.
     */
    private const val LAZY_REQUEST_TIME = 1000L * 60

    private const val MIN_DISTANCE_BTW_UPDATES = 100F

    /**
     * 0.0 marks an unknown coordinate, and lat and lng check each coordinate separately.
     */
    private var latitude: Double = 0.0

    private var longitude: Double = 0.0

    // Falls back to the configured default location while no fix is known
    var lat: Double
        get() = if (latitude != 0.0) latitude else {
            Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale.toString(), null).configDefaultLocation.lat
        }
        set(value) {
            latitude = value
        }

    var lng: Double
        get() = if (longitude != 0.0) longitude else {
            Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale.toString(), null).configDefaultLocation.lon
        }
        set(value) {
            longitude = value
        }


    @SuppressLint("MissingPermission")
    override fun onLocationChanged(location: Location?) {
        // A null fix keeps the old coordinates but still reaches the re-registration below.
        if (location != null) {
            latitude = location.latitude
            longitude = location.longitude
        }
        Log.e("WDTEST", "Coordinates: lat=$lat, lng=$lng")
        // After a fix, keep listening at the slower interval
        locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            LAZY_REQUEST_TIME,
            MIN_DISTANCE_BTW_UPDATES,
            this
        )
    }

    override fun onProviderEnabled(provider: String?) {
    }

    override fun onProviderDisabled(provider: String?) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    @SuppressLint("MissingPermission")
    fun initLocationUpdates(context: Context) {
        Log.e("WDTEST", "init location updates")
        // The ?. calls elsewhere do nothing until this assignment has run.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val lastKnownLocation = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        lastKnownLocation?.let { location ->
            latitude = location.latitude
            longitude = location.longitude
        }
        locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            ACTIVE_REQUEST_TIME,
            MIN_DISTANCE_BTW_UPDATES,
            this
        )
    }

    fun initWithDetaultLocation(context: Context) {
        // Stops updates first so a later fix cannot overwrite the default below.
        locationManager?.removeUpdates(this)
        // No known position: lat and lng give the chosen country's default location.
        latitude = 0.0
        longitude = 0.0
    }

}
