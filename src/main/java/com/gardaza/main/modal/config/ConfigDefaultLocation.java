package com.gardaza.main.modal.config;

/**
 * Config default location DTO: the position used when the device is not geolocated.
 */

public class ConfigDefaultLocation {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
