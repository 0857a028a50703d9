/*
 * Holds String values that Gson can read from JSON keys written in snake_case, mapped by
 * @SerializedName onto camelCase fields. No field has an initializer, so any key missing from the
 * JSON leaves its field null, and callers of the getters must allow for that. The accessors only
 * read and replace the stored values.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchHistory {

    @SerializedName("history_title")
    @Expose
    private String historyTitle;

    @SerializedName("history_no_data")
    @Expose
    private String historyNoData;

    @SerializedName("go_button")
    @Expose
    private String goButton;

    @SerializedName("partout_en_europe")
    @Expose
    private String partoutEnEurope;

    @SerializedName("toute_les_envies")
    @Expose
    private String touteLesEnvies;

    @SerializedName("confirm_delete")
    @Expose
    private String confirmDelete;

    @SerializedName("du")
    @Expose
    private String du;

    @SerializedName("au")
    @Expose
    private String au;

    @SerializedName("bebes")
    @Expose
    private String bebes;

    public String getHistoryTitle() {
        return historyTitle;
    }

    public void setHistoryTitle(String historyTitle) {
        this.historyTitle = historyTitle;
    }

    public String getHistoryNoData() {
        return historyNoData;
    }

    public void setHistoryNoData(String historyNoData) {
        this.historyNoData = historyNoData;
    }

    public String getGoButton() {
        return goButton;
    }

    public void setGoButton(String goButton) {
        this.goButton = goButton;
    }

    public String getPartoutEnEurope() {
        return partoutEnEurope;
    }

    public void setPartoutEnEurope(String partoutEnEurope) {
        this.partoutEnEurope = partoutEnEurope;
    }

    public String getTouteLesEnvies() {
        return touteLesEnvies;
    }

    public void setTouteLesEnvies(String touteLesEnvies) {
        this.touteLesEnvies = touteLesEnvies;
    }

    public String getConfirmDelete() {
        return confirmDelete;
    }

    public void setConfirmDelete(String confirmDelete) {
        this.confirmDelete = confirmDelete;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getBebes() {
        return bebes;
    }

    public void setBebes(String bebes) {
        this.bebes = bebes;
    }
}
