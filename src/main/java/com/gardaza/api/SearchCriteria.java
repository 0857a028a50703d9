/*
 * Holds one immutable set of search, booking and contact parameters for an API request, and
 * carries an OkHttp Callback alongside them. Instances come only from Builder: callers chain
 * setters on newBuilder(), and then build() copies every builder field through the private
 * constructor. Unset fields stay null except page, which starts at 0, so consumers must null-check
 * each getter. List and map arguments are stored by reference, not copied, so later changes to
 * them show through the built object.
 */
package com.gardaza.api;

import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Callback;

public final class SearchCriteria {

    private final Long id;

    private final Integer limit;
    private final ApiCode.OrderBy orderBy;
    private final Integer page;

    private final Double lat;
    private final Double lng;

    private final Integer distanceMin;
    private final Integer distanceMax;

    /**
     * Each pair couples a String with an Integer; propertyId(Pair) wraps one pair in an immutable
     * singleton list, while propertyId(List) keeps the caller's list as given.
     */
    private final List<Pair<String, Integer>> propertyId;
    private final String checkIn;
    private final String facilities;
    /**
     * Numeric-looking filters such as minPromo, starMin and priceMax are held as Strings, so no
     * parsing or range check happens here, and the getters return whatever text the caller passed.
     */
    private final String minPromo;
    private final String starMin;
    private final String priceMax;
    private final String child;
    private final String night;
    private final String baby;
    private final String adult;
    private final Boolean withNames;

    private final ApiCode.Facets propertiesRequested;
    private final Callback callback;

    private final String month;
    private final String email;
    private final String postalCode;

    private final Integer length;

    /**
     * Map of extra parameters, held by reference; neither this class nor Builder copies or reads
     * it.
     */
    private final HashMap<String, String> rawParams;

    private final Boolean petsAllowed;

    private final String activityDays;

    /**
     * Because every field is final, a new field must be assigned here or the class will not
     * compile. The builder itself is not kept, so setter calls made on it after build() don't
     * affect this instance.
     */
    private SearchCriteria(Builder builder) {
        limit = builder.limit;
        orderBy = builder.orderBy;
        page = builder.page;
        lat = builder.lat;
        lng = builder.lng;
        distanceMin = builder.distanceMin;
        distanceMax = builder.distanceMax;
        propertyId = builder.propertyId;
        checkIn = builder.checkIn;
        facilities = builder.facilities;
        minPromo = builder.minPromo;
        starMin = builder.starMin;
        priceMax = builder.priceMax;
        child = builder.child;
        night = builder.night;
        baby = builder.baby;
        adult = builder.adult;
        withNames = builder.withNames;
        propertiesRequested = builder.propertiesRequested;
        month = builder.month;
        id = builder.id;
        postalCode = builder.postalCode;
        email = builder.email;
        callback = builder.callback;
        length = builder.length;
        rawParams = builder.rawParams;
        petsAllowed = builder.petsAllowed;
        activityDays = builder.activityDays;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Null when Builder.orderBy() was never called; once it has been called this is never null,
     * since a null argument becomes PRICEQUALITY.
     */
    public ApiCode.OrderBy getOrderBy() {
        return orderBy;
    }

    /**
     * Zero by default rather than null, so a criteria built without page() still reports page 0.
     */
    public Integer getPage() {
        return page;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getDistanceMin() {
        return distanceMin;
    }

    public Integer getDistanceMax() {
        return distanceMax;
    }

    /**
     * Returns the stored list itself; when it came from propertyId(Pair) it is a singleton list,
     * and add or remove on it throws UnsupportedOperationException.
     */
    public List<Pair<String, Integer>> getPropertyId() {
        return propertyId;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getStarMin() {
        return starMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public String getChild() {
        return child;
    }

    public String getNight() {
        return night;
    }

    public String getBaby() {
        return baby;
    }

    public String getAdult() {
        return adult;
    }

    public Boolean getWithNames() {
        return withNames;
    }

    public ApiCode.Facets getPropertiesRequested() {
        return propertiesRequested;
    }

    public String getMinPromo() {
        return minPromo;
    }

    public String getMonth() {
        return month;
    }

    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPostalCode() {
        return postalCode;
    }
    public Callback getCallback() {
        return callback;
    }

    public Integer getLength() {
        return length;
    }

    /**
     * Returns the same map instance that was passed to the builder, so edits made through it reach
     * every criteria built while that map was set.
     */
    public HashMap<String, String> getRawParams() {
        return rawParams;
    }

    public Boolean getPetsAllowed() {
        return petsAllowed;
    }

    public String getActivityDays() {
        return activityDays;
    }

    /**
     * Mutable and reusable: each build() snapshots the current field values into a new
     * SearchCriteria, so one builder can yield several criteria that differ in later-set fields
     * while still sharing any list or map references.
     */
    public static class Builder {

        private Integer limit = null;
        private ApiCode.OrderBy orderBy = null;
        /**
         * The only default that isn't null; page(null) still overrides it with null.
         */
        private Integer page = 0;
        private Double lat = null;
        private Double lng = null;
        private Integer distanceMin = null;
        private Integer distanceMax = null;
        private List<Pair<String, Integer>> propertyId = null;
        private String checkIn = null;
        private String facilities = null;
        private String minPromo = null;
        private String starMin = null;
        private String priceMax = null;
        private String child = null;
        private String night = null;
        private String baby = null;
        private String adult = null;
        private Boolean withNames = null;
        private ApiCode.Facets propertiesRequested = null;
        private String month = null;
        private Long id = null;
        private String email = null;
        private String postalCode = null;
        private Callback callback = null;
        private Integer length = null;
        private HashMap<String, String> rawParams = null;
        private Boolean petsAllowed = null;
        private String activityDays = null;

        public Builder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Maps null to PRICEQUALITY, the same fallback ApiCode.OrderBy.find uses, so a value
         * passed through this setter is never null; skipping the call leaves orderBy null instead.
         */
        public Builder orderBy(ApiCode.OrderBy orderBy) {
            if (orderBy != null) {
                this.orderBy = orderBy;
            } else {
                this.orderBy = ApiCode.OrderBy.PRICEQUALITY;
            }
            return this;
        }

        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder distanceMin(Integer distanceMin) {
            this.distanceMin = distanceMin;
            return this;
        }

        public Builder distanceMax(Integer distanceMax) {
            this.distanceMax = distanceMax;
            return this;
        }

        /**
         * Wraps the pair with Collections.singletonList, so the stored list is fixed-size; calling
         * either propertyId overload replaces any earlier value instead of appending to it.
         */
        public Builder propertyId(Pair<String, Integer> propertyId) {
            this.propertyId = Collections.singletonList(propertyId);
            return this;
        }

        /**
         * Stores the caller's list as is; a null argument resets any earlier value to null.
         */
        public Builder propertyId(List<Pair<String, Integer>> propertyIds) {
            this.propertyId = propertyIds;
            return this;
        }

        public Builder checkIn(String checkIn) {
            this.checkIn = checkIn;
            return this;
        }

        public Builder facilities(String facilities) {
            this.facilities = facilities;
            return this;
        }

        public Builder minPromo(String minPromo) {
            this.minPromo = minPromo;
            return this;
        }

        public Builder starMin(String starMin) {
            this.starMin = starMin;
            return this;
        }

        public Builder priceMax(String priceMax) {
            this.priceMax = priceMax;
            return this;
        }

        public Builder child(String child) {
            this.child = child;
            return this;
        }

        public Builder night(String night) {
            this.night = night;
            return this;
        }

        public Builder baby(String baby) {
            this.baby = baby;
            return this;
        }

        public Builder adult(String adult) {
            this.adult = adult;
            return this;
        }

        public Builder withNames(Boolean withNames) {
            this.withNames = withNames;
            return this;
        }

        public Builder propertiesRequested(ApiCode.Facets propertiesRequested) {
            this.propertiesRequested = propertiesRequested;
            return this;
        }

        /**
         * Holds OkHttp's Callback unchanged; this class never invokes it.
         */
        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder month(String month) {
            this.month = month;
            return this;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder length(Integer length) {
            this.length = length;
            return this;
        }

        /**
         * Keeps the caller's HashMap reference rather than copying it.
         */
        public Builder rawParams(HashMap<String, String> rawParams) {
            this.rawParams = rawParams;
            return this;
        }

        public Builder petsAllowed(Boolean petsAllowed) {
            this.petsAllowed = petsAllowed;
            return this;
        }

        public Builder activityDays(String activityDays) {
            this.activityDays = activityDays;
            return this;
        }
        /**
         * Can be called with no setters used; the result then has page 0 and every other field
         * null.
         */
        public SearchCriteria build() {
            return new SearchCriteria(this);
        }
    }
}
