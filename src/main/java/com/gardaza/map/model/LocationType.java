package com.gardaza.map.model;

import com.gardaza.api.ApiCode;
import com.gardaza.main.modal.dynamicwording.ChoiceDestination;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;

/**
 * Kinds of location. apiId is the query parameter and Bundle key of the id, apiName the Bundle key
 * of the name. Ordered from the widest to the narrowest, so where callers let the last type
 * present win, the narrowest one does.
 */
public enum LocationType {
    COUNTRY(ApiCode.Ids.COUNTRY.getString(), "countryName"),
    REGION(ApiCode.Ids.REGION.getString(), "regionName"),
    DEPARTMENT(ApiCode.Ids.DEPARTMENT.getString(), "departmentName"),
    TOURISTIC(ApiCode.Ids.TOURISTIC.getString(), "touristicName"),
    CITY(ApiCode.Ids.CITY.getString(), "cityName"),
    POI(ApiCode.Ids.POI.getString(), "poiName"),
    HOTEL(ApiCode.Ids.HOTEL.getString(), "hotelName");

    private String apiId;
    private String apiName;

    LocationType(String apiId, String apiName) {
        this.apiId = apiId;
        this.apiName = apiName;
    }

    public String getApiId() {
        return apiId;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Section title in the current locale. Reads the wording Prop has already loaded (no context).
     */
    public String getTraduction() {
        ChoiceDestination words = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, null).getChoiceDestination();
        switch (this) {
            case COUNTRY:
                return words.getPays();
            case REGION:
                return words.getRegions();
            case DEPARTMENT:
                return words.getDepartements();
            case TOURISTIC:
                return words.getRegions_touristiques();
            case CITY:
                return words.getVilles();
            case POI:
                return words.getPois();
            default:
                return words.getHotels();
        }
    }

    /**
     * Matches the API category (e.g. "CITY", "hotel") on the constant name, ignoring case. Null or
     * unknown gives null.
     */
    public static LocationType getType(String category) {
        for (LocationType type : values()) {
            if (type.name().equalsIgnoreCase(category)) {
                return type;
            }
        }
        return null;
    }
}
