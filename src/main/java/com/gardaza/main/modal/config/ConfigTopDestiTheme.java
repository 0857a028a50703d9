/*
 * Holds the "topDestiTheme" block of ConfigData: an int limit and an integer list, left at 0 and
 * null when their keys are missing.
 */
package com.gardaza.main.modal.config;

import java.util.ArrayList;

/**
 * Config Top desti theme DTO
 */

public class ConfigTopDestiTheme {
    private int limitDesti;
    /**
     * The list size is not checked here, so callers must not assume how many entries it has.
     */
    private ArrayList<Integer> topDestiGeolocMinMax;

    public int getLimitDesti() {
        return limitDesti;
    }

    public void setLimitDesti(int limitDesti) {
        this.limitDesti = limitDesti;
    }

    public ArrayList<Integer> getTopDestiGeolocMinMax() {
        return topDestiGeolocMinMax;
    }

    public void setTopDestiGeolocMinMax(ArrayList<Integer> topDestiGeolocMinMax) {
        this.topDestiGeolocMinMax = topDestiGeolocMinMax;
    }
}
