/*
 * Gson model for one property group: the type of the property and the theme details listed under
 * it.
 */
package com.gardaza.thematics.model;

import java.util.ArrayList;

public class ThemeDataList {
    /**
     * Defaults to an empty string, so a group parsed without a type key holds "" rather than null.
     */
    private String propertyType="";
    private ArrayList<ThemeDataDetail> values;

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public ArrayList<ThemeDataDetail> getValues() {
        return values;
    }

    public void setValues(ArrayList<ThemeDataDetail> values) {
        this.values = values;
    }
}
