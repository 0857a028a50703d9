package com.gardaza.topDestination.model;

import java.util.ArrayList;

/**
 * City facets (facets.json with propertiesRequested=city). properties stays null when absent.
 */
public class FacetsData {

    private ArrayList<PropertiesData> properties;

    public ArrayList<PropertiesData> getProperties() {
        return properties;
    }
}
