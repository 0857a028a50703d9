/*
 * One property of the city facets; values lists its cities.
 */
package com.gardaza.topDestination.model;

import java.util.ArrayList;

public class PropertiesData {

    private ArrayList<PropertiesValuesData> values;

    public ArrayList<PropertiesValuesData> getValues() {
        return values;
    }
}
