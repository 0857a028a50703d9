/*
 * Describes the settings for one locale: site links, the nested reservation-process and social
 * sections, customer-care contact details, affiliate tracking strings, promotion identifiers, a
 * default location and a list of default top destinations. ConfigData holds one instance per
 * locale key. Gson fills each field directly, using the field name as the JSON key unless
 * @SerializedName gives another. Missing string keys leave the empty-string initial values in
 * place, missing objects and lists stay null, and the int stays 0.
 */
package com.gardaza.main.modal.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Config language value DTO
 */

public class ConfigLanguageValue {

    private String pkgPrefixURL = "";
    private String cgvURL = "";
    private String legalURL = "";
    private String helpURL = "";

    /**
     * Filled from the JSON key "reservationProcess" and null when that key is missing, so reaching
     * the ordering base URL through it needs a null check first.
     */
    @SerializedName("reservationProcess")
    private ConfigReservationProcess configReservationProcess;

    private String customerCarePhone = "";
    /**
     * Primitive int, so an absent key reads as 0, which cannot be told apart from an explicit 0 in
     * the JSON.
     */
    private int customerCarePhoneCost;
    private String customerCareOpeningHours = "";
    private String customerCareContactEmail = "";
    private String reviewContactEmail = "";
    private String affiliateTracking = "";
    private String affiliateAndroidTracking = "";

    /**
     * Filled from the "social" key and left null when it is absent.
     */
    @SerializedName("social")
    private ConfigSocial configSocial;

    /**
     * These three strings are plain values from the JSON with no parsing here; they start empty
     * when their keys are missing.
     */
    private String venteFlash = "";
    private String weekendeal = "";
    private String catVenteFlash = "";

    /**
     * Filled from "defaultLocation" and null when that key is missing.
     */
    @SerializedName("defaultLocation")
    private ConfigDefaultLocation configDefaultLocation;

    /**
     * Gson builds an ArrayList with one ConfigDefaultTopDesti per JSON array element, in array
     * order. A missing key leaves the list null, not empty.
     */
    @SerializedName("defaultTopDesti")
    private ArrayList<ConfigDefaultTopDesti> defaultTopDesti;

    public String getPkgPrefixURL() {
        return pkgPrefixURL;
    }

    public void setPkgPrefixURL(String pkgPrefixURL) {
        this.pkgPrefixURL = pkgPrefixURL;
    }

    public String getCgvURL() {
        return cgvURL;
    }

    public void setCgvURL(String cgvURL) {
        this.cgvURL = cgvURL;
    }

    public String getLegalURL() {
        return legalURL;
    }

    public void setLegalURL(String legalURL) {
        this.legalURL = legalURL;
    }

    public String getHelpURL() {
        return helpURL;
    }

    public void setHelpURL(String helpURL) {
        this.helpURL = helpURL;
    }

    public ConfigReservationProcess getConfigReservationProcess() {
        return configReservationProcess;
    }

    public void setConfigReservationProcess(ConfigReservationProcess configReservationProcess) {
        this.configReservationProcess = configReservationProcess;
    }

    public String getCustomerCarePhone() {
        return customerCarePhone;
    }

    public void setCustomerCarePhone(String customerCarePhone) {
        this.customerCarePhone = customerCarePhone;
    }

    public int getCustomerCarePhoneCost() {
        return customerCarePhoneCost;
    }

    public void setCustomerCarePhoneCost(int customerCarePhoneCost) {
        this.customerCarePhoneCost = customerCarePhoneCost;
    }

    public String getCustomerCareOpeningHours() {
        return customerCareOpeningHours;
    }

    public void setCustomerCareOpeningHours(String customerCareOpeningHours) {
        this.customerCareOpeningHours = customerCareOpeningHours;
    }

    public String getCustomerCareContactEmail() {
        return customerCareContactEmail;
    }

    public void setCustomerCareContactEmail(String customerCareContactEmail) {
        this.customerCareContactEmail = customerCareContactEmail;
    }

    public String getReviewContactEmail() {
        return reviewContactEmail;
    }

    public void setReviewContactEmail(String reviewContactEmail) {
        this.reviewContactEmail = reviewContactEmail;
    }

    public String getAffiliateTracking() {
        return affiliateTracking;
    }

    public void setAffiliateTracking(String affiliateTracking) {
        this.affiliateTracking = affiliateTracking;
    }

    public String getAffiliateAndroidTracking() {
        return affiliateAndroidTracking;
    }

    public void setAffiliateAndroidTracking(String affiliateAndroidTracking) {
        this.affiliateAndroidTracking = affiliateAndroidTracking;
    }

    public ConfigSocial getConfigSocial() {
        return configSocial;
    }

    public void setConfigSocial(ConfigSocial configSocial) {
        this.configSocial = configSocial;
    }

    public String getVenteFlash() {
        return venteFlash;
    }

    public void setVenteFlash(String venteFlash) {
        this.venteFlash = venteFlash;
    }

    public String getWeekendeal() {
        return weekendeal;
    }

    public void setWeekendeal(String weekendeal) {
        this.weekendeal = weekendeal;
    }

    public String getCatVenteFlash() {
        return catVenteFlash;
    }

    public void setCatVenteFlash(String catVenteFlash) {
        this.catVenteFlash = catVenteFlash;
    }

    public ConfigDefaultLocation getConfigDefaultLocation() {
        return configDefaultLocation;
    }

    public void setConfigDefaultLocation(ConfigDefaultLocation configDefaultLocation) {
        this.configDefaultLocation = configDefaultLocation;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in any other holder of the same reference.
     */
    public ArrayList<ConfigDefaultTopDesti> getDefaultTopDesti() {
        return defaultTopDesti;
    }

    /**
     * Stores the given reference as is; null is accepted and later returned by the getter.
     */
    public void setDefaultTopDesti(ArrayList<ConfigDefaultTopDesti> defaultTopDesti) {
        this.defaultTopDesti = defaultTopDesti;
    }
}
