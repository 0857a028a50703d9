/*
 * Groups an autocomplete location, a property value and an isLocation flag into one recent
 * destination entry. DBHandler.getAllRecentData rebuilds these from stored JSON with Gson, which
 * fills the fields by their names.
 */
package com.gardaza.choosedestination.model;

import com.gardaza.topDestination.model.PropertiesValuesData;

public class LocationFacetsData
{

    /**
     * Gson reads and writes this field under the key "isLocation", not under the getter or setter
     * name.
     */
    private boolean                 isLocation;
    private AutoCompletionLocationData autoCompletionLocationData;
    private PropertiesValuesData    propertiesValuesData;

    /**
     * Either object may be null, and nothing here checks them against the flag.
     */
    public LocationFacetsData(boolean isLocation, AutoCompletionLocationData autoCompletionLocationData,
            PropertiesValuesData propertiesValuesData) {
        this.isLocation = isLocation;
        this.autoCompletionLocationData = autoCompletionLocationData;
        this.propertiesValuesData = propertiesValuesData;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public AutoCompletionLocationData getAutoCompletionLocationData() {
        return autoCompletionLocationData;
    }

    public void setAutoCompletionLocationData(AutoCompletionLocationData autoCompletionLocationData) {
        this.autoCompletionLocationData = autoCompletionLocationData;
    }

    public PropertiesValuesData getPropertiesValuesData() {
        return propertiesValuesData;
    }

    public void setPropertiesValuesData(PropertiesValuesData propertiesValuesData) {
        this.propertiesValuesData = propertiesValuesData;
    }
}
