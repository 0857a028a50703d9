/*
 * Read-only holder of one stay offer; with no setters, the fields keep whatever they were given
 * when the object was built.
 */
package com.gardaza.map.model;

import java.util.List;

/**
 * One stay offer of a hotel. availableRooms is -1 when unknown.
 */
public class WeekendData {
    private int id;
    private String label;
    private String imageUrl;
    /**
     * The initializer keeps -1 for any offer whose data carries no room count.
     */
    private int availableRooms = -1;
    private List<String> topTheme;
    private PriceData price;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAvailableRooms() {
        return availableRooms;
    }

    public List<String> getTopTheme() {
        return topTheme;
    }

    public PriceData getPrice() {
        return price;
    }
}
