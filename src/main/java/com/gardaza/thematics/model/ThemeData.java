/*
 * Gson model for a themes response: a list of property groups, each parsed into a ThemeDataList.
 */
package com.gardaza.thematics.model;

import java.util.ArrayList;

public class ThemeData {

    private ArrayList<ThemeDataList> properties;

    public ArrayList<ThemeDataList> getProperties() {
        return properties;
    }

    public void setProperties(ArrayList<ThemeDataList> properties) {
        this.properties = properties;
    }
}
