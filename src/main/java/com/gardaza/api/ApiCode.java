/*
 * Groups the parameter and setting names sent to the API as enums, and each constant holds its
 * exact wire string, which callers read through getString(). The constant names are Java
 * identifiers, while the strings keep the API's own mixed casing, so callers must send getString()
 * rather than name(). OrderBy is the only enum that also maps a loose string back to a constant,
 * and it falls back to PRICEQUALITY when nothing matches.
 */
package com.gardaza.api;

public class ApiCode {

    public enum Common {
        LIMIT("limit"),
        ORDERBY("orderBy"),
        PAGE("page"),
        LAT("lat"),
        LNG("lng"),
        DISTANCEMIN("distanceMin"),
        DISTANCEMAX("distanceMax"),
        PROMOTIONMIN("promotionMin"),
        WITHNAMES("withNames"),
        PROPERTIES_REQUESTED("propertiesRequested"),
        QUERY("q"),
        STARMIN("starMin"),
        PRICEMAX("priceMax");
        private String string;

        Common(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }

    public enum Booking {
        ADULT("adult"),
        CHILD("child"),
        BABY("baby"),
        PETSALLOWED("petsAllowed"),
        CHECKIN("checkin"),
        NIGHT("night"),
        MONTH("month"),
        FACILITIES("facilities"),
        WEEKEND("weekend"),
        AFFILIATE("affiliate"),
        SMART_CAPACITY("smartcapacity"),
        SINGLE_ROOM("singleRoom"),
        /**
         * QUOTE_ACTIVITY_SELECTION_LIST and RESERVATION_ACTIVITY_SELECTION_LIST differ only in the
         * case of their first letter, so the two keys must stay distinct when edited.
         */
        QUOTE_ACTIVITY_SELECTION_LIST("activitySelectionList"),
        RESERVATION_ACTIVITY_SELECTION_LIST("ActivitySelectionList"),
        LENGTH("length");
        private String string;

        Booking(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }

    /**
     * Shares its simple name with java.util.Locale, so code that uses both must qualify one of
     * them; the strings use the language_COUNTRY form with an underscore.
     */
    public enum Locale {
        FR_FR("fr_FR"),
        ES_ES("es_ES"),
        FR_BE("fr_BE"),
        NL_BE("nl_BE"),
        NL_NL("nl_NL"),
        IT_IT("it_IT");

        private String string;

        Locale(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }

    public enum Ids {
        HOTEL("hotelId"),
        CITY("cityId"),
        THEME("themeId"),
        TOURISTIC("touristicId"),
        DEPARTMENT("departmentId"),
        COUNTRY("countryId"),
        REGION("regionId"),
        POI("poiId");
        private String string;

        Ids(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }

    public enum Settings {
        LOCALE("locale"),
        CLIENT("client"),
        DEVICEMODEL("deviceModel"),
        APPVERSION("appVersion"),
        TOKEN("token"),
        IDFV("idfv"),
        WIDTH("width"),
        OSVERSION("osVersion"),
        DEVICEVERSION("deviceversion");
        private String string;

        Settings(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }
    
    public enum Facets {
        CITY("city"),
        THEME("theme");
        private String string;
        
        Facets(String s) {
            this.string = s;
        }
        
        public String getString() {
            return string;
        }
    }

    public enum FollowUs {
        EMAIL("email"),
        POSTAL_CODE("postalcode");
        private String string;

        FollowUs(String s) {
            this.string = s;
        }

        public String getString() {
            return string;
        }
    }

    public enum OrderBy {
        RESULTCOUNT("resultCount"),
        PRICEQUALITY("priceQuality"),
        POPULARITY("popularity"),
        DISTANCE("distance"),
        PROMO("promo"),
        PRICEASC("priceAsc"),
        BESTSELLERS("bestsellers");

        private String string;

        OrderBy(String s) {
            this.string = s;
        }

        /**
         * Resolves by constant name, not by wire string: the input is upper-cased and passed to
         * valueOf, so "priceAsc" becomes "PRICEASC" and matches PRICEASC, and every wire string
         * here round-trips this way. Unmatched text such as "cheapest" is caught and yields
         * PRICEQUALITY, while a null input throws NullPointerException from toUpperCase, which is
         * not caught.
         */
        public static OrderBy find(String wanted) {
            OrderBy result;
            try {
                result = valueOf(wanted.toUpperCase());
            } catch (IllegalArgumentException ex) {
                result = PRICEQUALITY;
            }
            return result;
        }

        public String getString() {
            return string;
        }
    }
}
