/*
 * Holds the "searchResult" block of ConfigData: a limit kept as a string, integer settings for
 * room alerts, timers, displayed themes and map zooms and limits, plus two integer lists. Gson
 * fills each field using its own name as the JSON key. Int fields read 0 and lists stay null when
 * their keys are missing.
 */
package com.gardaza.main.modal.config;

import java.util.ArrayList;

/**
 * Config search result DTO
 */

public class ConfigSearchResults {
    /**
     * Kept as a String, so any numeric use needs parsing by the caller, which must handle empty or
     * non-numeric text.
     */
    private String limit = "";
    private ArrayList<Integer> GeolocMinMax;
    private int roomAlertMax;

    private int timerFilteringUpdate;
    private int topThemesDisplayed;

    private int mapSearchZoom;
    private int mapSearchLimit;
    private int mapResultZoom;
    private int mapResultsLimit;
    private int mapProductZoom;
    /**
     * As with GeolocMinMax, the list length is not checked here. A caller indexing into it gets
     * IndexOutOfBoundsException if the JSON array is shorter than expected.
     */
    private ArrayList<Integer> mapGeolocMinMax;
    private int mapTimerUpdate;

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public ArrayList<Integer> getGeolocMinMax() {
        return GeolocMinMax;
    }

    public void setGeolocMinMax(ArrayList<Integer> geolocMinMax) {
        GeolocMinMax = geolocMinMax;
    }

    public int getRoomAlertMax() {
        return roomAlertMax;
    }

    public void setRoomAlertMax(int roomAlertMax) {
        this.roomAlertMax = roomAlertMax;
    }

    public int getTimerFilteringUpdate() {
        return timerFilteringUpdate;
    }

    public void setTimerFilteringUpdate(int timerFilteringUpdate) {
        this.timerFilteringUpdate = timerFilteringUpdate;
    }

    public int getTopThemesDisplayed() {
        return topThemesDisplayed;
    }

    public void setTopThemesDisplayed(int topThemesDisplayed) {
        this.topThemesDisplayed = topThemesDisplayed;
    }

    public int getMapSearchZoom() {
        return mapSearchZoom;
    }

    public void setMapSearchZoom(int mapSearchZoom) {
        this.mapSearchZoom = mapSearchZoom;
    }

    public int getMapSearchLimit() {
        return mapSearchLimit;
    }

    public void setMapSearchLimit(int mapSearchLimit) {
        this.mapSearchLimit = mapSearchLimit;
    }

    public int getMapResultZoom() {
        return mapResultZoom;
    }

    public void setMapResultZoom(int mapResultZoom) {
        this.mapResultZoom = mapResultZoom;
    }

    public int getMapResultsLimit() {
        return mapResultsLimit;
    }

    public void setMapResultsLimit(int mapResultsLimit) {
        this.mapResultsLimit = mapResultsLimit;
    }

    public int getMapProductZoom() {
        return mapProductZoom;
    }

    public void setMapProductZoom(int mapProductZoom) {
        this.mapProductZoom = mapProductZoom;
    }

    public ArrayList<Integer> getMapGeolocMinMax() {
        return mapGeolocMinMax;
    }

    public void setMapGeolocMinMax(ArrayList<Integer> mapGeolocMinMax) {
        this.mapGeolocMinMax = mapGeolocMinMax;
    }

    public int getMapTimerUpdate() {
        return mapTimerUpdate;
    }

    public void setMapTimerUpdate(int mapTimerUpdate) {
        this.mapTimerUpdate = mapTimerUpdate;
    }
}
