/*
 * Holds the "general" block of ConfigData: promotion rates kept as strings, timer and timeout
 * integers, limits, background and default image URLs, and a picture rotation flag. Gson matches
 * most fields by their own names. @SerializedName supplies the three keys with hyphens, which
 * cannot be Java identifiers. Absent keys leave fields at their initial values, so the defaults
 * chosen here decide what callers see when the JSON omits a setting.
 */
package com.gardaza.main.modal.config;

import com.google.gson.annotations.SerializedName;

/**
 * General config DTO
 */

public class GeneralConfigData {

    /**
     * Starts as "20", so JSON without this key still yields that string; the caller parses it if a
     * number is needed.
     */
    private String tauxPromoVenteFlash = "20";
    /**
     * Unlike the field above, this has no initializer, so a missing key leaves it null and callers
     * parsing it must check for null first.
     */
    private String tauxPromoWeekendeals;
    /**
     * Primitive ints such as this read 0 when their key is absent; nothing here checks ranges or
     * units.
     */
    private int timeout;
    private int timerBanner;
    private int timerGeolocUpdate;
    /**
     * The JSON key is the field name exactly as spelled. Renaming this field or timoutPhotoLoading
     * to any other spelling would stop it being filled from the existing key.
     */
    private int timerSplahsScreen;
    private int timerPhotoSlide;
    /**
     * Kept as raw text. Its getter and setter are named getdDayHourLimitation and
     * setdDayHourLimitation, with a lower-case d after get and set.
     */
    private String dDayHourLimitation = "";
    private int searchDestiLimit;
    private String imgDefaultURL = "";
    private int timoutPhotoLoading;
    /**
     * A JSON key containing a hyphen cannot be a field name, so each of the three background URL
     * fields takes its key from the annotation.
     */
    @SerializedName("topBackgroundURL-i4")
    private String topBackgroundURL_i4 = "";
    @SerializedName("topBackgroundURL-i5")
    private String topBackgroundURL_i5 = "";
    private int truncateRules;
    /**
     * Defaults to false when the key is absent; its getter follows the boolean is-prefix as
     * isPictureRotation.
     */
    private boolean pictureRotation;
    @SerializedName("topBackgroundURL-Android")
    private String topBackgroundURL_Android = "";
    private int flashDealsLimit;

    public String getTauxPromoVenteFlash() {
        return tauxPromoVenteFlash;
    }

    public void setTauxPromoVenteFlash(String tauxPromoVenteFlash) {
        this.tauxPromoVenteFlash = tauxPromoVenteFlash;
    }

    public String getTauxPromoWeekendeals() {
        return tauxPromoWeekendeals;
    }

    public void setTauxPromoWeekendeals(String tauxPromoWeekendeals) {
        this.tauxPromoWeekendeals = tauxPromoWeekendeals;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimerBanner() {
        return timerBanner;
    }

    public void setTimerBanner(int timerBanner) {
        this.timerBanner = timerBanner;
    }

    public int getTimerGeolocUpdate() {
        return timerGeolocUpdate;
    }

    public void setTimerGeolocUpdate(int timerGeolocUpdate) {
        this.timerGeolocUpdate = timerGeolocUpdate;
    }

    public int getTimerSplahsScreen() {
        return timerSplahsScreen;
    }

    public void setTimerSplahsScreen(int timerSplahsScreen) {
        this.timerSplahsScreen = timerSplahsScreen;
    }

    public int getTimerPhotoSlide() {
        return timerPhotoSlide;
    }

    public void setTimerPhotoSlide(int timerPhotoSlide) {
        this.timerPhotoSlide = timerPhotoSlide;
    }

    public String getdDayHourLimitation() {
        return dDayHourLimitation;
    }

    public void setdDayHourLimitation(String dDayHourLimitation) {
        this.dDayHourLimitation = dDayHourLimitation;
    }

    public int getSearchDestiLimit() {
        return searchDestiLimit;
    }

    public void setSearchDestiLimit(int searchDestiLimit) {
        this.searchDestiLimit = searchDestiLimit;
    }

    public String getImgDefaultURL() {
        return imgDefaultURL;
    }

    public void setImgDefaultURL(String imgDefaultURL) {
        this.imgDefaultURL = imgDefaultURL;
    }

    public int getTimoutPhotoLoading() {
        return timoutPhotoLoading;
    }

    public void setTimoutPhotoLoading(int timoutPhotoLoading) {
        this.timoutPhotoLoading = timoutPhotoLoading;
    }

    public String getTopBackgroundURL_i4() {
        return topBackgroundURL_i4;
    }

    public void setTopBackgroundURL_i4(String topBackgroundURL_i4) {
        this.topBackgroundURL_i4 = topBackgroundURL_i4;
    }

    public String getTopBackgroundURL_i5() {
        return topBackgroundURL_i5;
    }

    public void setTopBackgroundURL_i5(String topBackgroundURL_i5) {
        this.topBackgroundURL_i5 = topBackgroundURL_i5;
    }

    public int getTruncateRules() {
        return truncateRules;
    }

    public void setTruncateRules(int truncateRules) {
        this.truncateRules = truncateRules;
    }

    public boolean isPictureRotation() {
        return pictureRotation;
    }

    public void setPictureRotation(boolean pictureRotation) {
        this.pictureRotation = pictureRotation;
    }

    public String getTopBackgroundURL_Android() {
        return topBackgroundURL_Android;
    }

    public void setTopBackgroundURL_Android(String topBackgroundURL_Android) {
        this.topBackgroundURL_Android = topBackgroundURL_Android;
    }

    public int getFlashDealsLimit() {
        return flashDealsLimit;
    }

    public void setFlashDealsLimit(int flashDealsLimit) {
        this.flashDealsLimit = flashDealsLimit;
    }
}
