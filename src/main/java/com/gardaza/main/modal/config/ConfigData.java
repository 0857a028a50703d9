/*
 * Holds the top-level configuration object that Gson builds from JSON, with one nested object per
 * config section and one ConfigLanguageValue per locale key. Gson fills the fields directly by
 * reflection rather than through the setters. It matches each field by its @SerializedName value
 * or, where there is none, by the field name itself. A key missing from the JSON leaves the field
 * at its initial value, so string fields keep their empty-string start and nested objects stay
 * null. Callers reach the sections through the getters and must check them for null.
 */
package com.gardaza.main.modal.config;

import com.google.gson.annotations.SerializedName;

/**
 * Config data DTO
 */

public class ConfigData {

    /**
     * Primitive float, so a missing key leaves it at 0.0 rather than null.
     */
    private float version;
    /**
     * These four strings start empty rather than null, but an explicit JSON null would still
     * overwrite them with null.
     */
    private String device = "";
    private String testBaseURL = "";
    private String prodBaseURL = "";
    private String translationsURL = "";


    /**
     * Only the annotation value ties this field to the JSON key "general", so the Java field can
     * be renamed freely while the annotation string must keep matching the key.
     */
    @SerializedName("general")
    private GeneralConfigData generalConfigData;

    @SerializedName("searchResult")
    private ConfigSearchResults configSearchResults;

    @SerializedName("promotion")
    private ConfigPromotion configPromotion;

    @SerializedName("topDestiTheme")
    private ConfigTopDestiTheme configTopDestiTheme;

    /**
     * Each locale block uses its locale code as the JSON key and shares the ConfigLanguageValue
     * shape. A locale absent from the JSON leaves its field null. Adding a locale needs a new
     * field and annotation here, since there is no map lookup.
     */
    @SerializedName("fr_FR")
    private ConfigLanguageValue fr_FR_configLanguageValue;

    @SerializedName("es_ES")
    private ConfigLanguageValue es_ES_configLanguageValue;

    @SerializedName("fr_BE")
    private ConfigLanguageValue fr_BE_configLanguageValue;

    @SerializedName("nl_BE")
    private ConfigLanguageValue nl_BE_configLanguageValue;

    @SerializedName("nl_NL")
    private ConfigLanguageValue nl_NL_configLanguageValue;

    @SerializedName("it_IT")
    private ConfigLanguageValue it_IT_configLanguageValue;

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getTestBaseURL() {
        return testBaseURL;
    }

    public void setTestBaseURL(String testBaseURL) {
        this.testBaseURL = testBaseURL;
    }

    public String getProdBaseURL() {
        return prodBaseURL;
    }

    public void setProdBaseURL(String prodBaseURL) {
        this.prodBaseURL = prodBaseURL;
    }

    public String getTranslationsURL() {
        return translationsURL;
    }

    public void setTranslationsURL(String translationsURL) {
        this.translationsURL = translationsURL;
    }

    public GeneralConfigData getGeneralConfigData() {
        return generalConfigData;
    }

    public void setGeneralConfigData(GeneralConfigData generalConfigData) {
        this.generalConfigData = generalConfigData;
    }

    public ConfigSearchResults getConfigSearchResults() {
        return configSearchResults;
    }

    public void setConfigSearchResults(ConfigSearchResults configSearchResults) {
        this.configSearchResults = configSearchResults;
    }

    public ConfigPromotion getConfigPromotion() {
        return configPromotion;
    }

    public void setConfigPromotion(ConfigPromotion configPromotion) {
        this.configPromotion = configPromotion;
    }

    public ConfigTopDestiTheme getConfigTopDestiTheme() {
        return configTopDestiTheme;
    }

    public void setConfigTopDestiTheme(ConfigTopDestiTheme configTopDestiTheme) {
        this.configTopDestiTheme = configTopDestiTheme;
    }

    /**
     * Each locale has its own getter and setter pair; choosing one by locale code is left to the
     * caller, as this class has no lookup method.
     */
    public ConfigLanguageValue getFr_FR_configLanguageValue() {
        return fr_FR_configLanguageValue;
    }

    public void setFr_FR_configLanguageValue(ConfigLanguageValue fr_FR_configLanguageValue) {
        this.fr_FR_configLanguageValue = fr_FR_configLanguageValue;
    }

    public ConfigLanguageValue getEs_ES_configLanguageValue() {
        return es_ES_configLanguageValue;
    }

    public void setEs_ES_configLanguageValue(ConfigLanguageValue es_ES_configLanguageValue) {
        this.es_ES_configLanguageValue = es_ES_configLanguageValue;
    }

    public ConfigLanguageValue getFr_BE_configLanguageValue() {
        return fr_BE_configLanguageValue;
    }

    public void setFr_BE_configLanguageValue(ConfigLanguageValue fr_BE_configLanguageValue) {
        this.fr_BE_configLanguageValue = fr_BE_configLanguageValue;
    }

    public ConfigLanguageValue getNl_BE_configLanguageValue() {
        return nl_BE_configLanguageValue;
    }

    public void setNl_BE_configLanguageValue(ConfigLanguageValue nl_BE_configLanguageValue) {
        this.nl_BE_configLanguageValue = nl_BE_configLanguageValue;
    }

    public ConfigLanguageValue getNl_NL_configLanguageValue() {
        return nl_NL_configLanguageValue;
    }

    public void setNl_NL_configLanguageValue(ConfigLanguageValue nl_NL_configLanguageValue) {
        this.nl_NL_configLanguageValue = nl_NL_configLanguageValue;
    }

    public ConfigLanguageValue getIt_IT_configLanguageValue() {
        return it_IT_configLanguageValue;
    }

    public void setIt_IT_configLanguageValue(ConfigLanguageValue it_IT_configLanguageValue) {
        this.it_IT_configLanguageValue = it_IT_configLanguageValue;
    }
}
