package com.gardaza.topDestination.model;

/**
 * One city of the city facets: number of results, distance in km, id and name. Also stored as JSON
 * in the recent searches, so the field names are stored keys.
 */
public class PropertiesValuesData {

    private int count;
    private double distance;
    private int id;
    private String name;

    public PropertiesValuesData(int count, double distance, int id, String name) {
        this.count = count;
        this.distance = distance;
        this.id = id;
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public double getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
