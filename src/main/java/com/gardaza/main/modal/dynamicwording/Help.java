/*
 * Holds four string values that Gson reads from a JSON object by annotated key, each defaulting to
 * "" so a missing key leaves an empty string instead of null; the accessors read and replace them
 * without checks.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class Help {

    @SerializedName("aide")
    private String aide = "";
    @SerializedName("changer_ma_langue")
    private String changer_ma_langue = "";
    @SerializedName("activer_la_geolocalisation")
    private String activer_la_geolocalisation = "";
    @SerializedName("des_questions")
    private String des_questions = "";

    public String getAide() {
        return aide;
    }

    /**
     * Passing null here replaces the empty-string default with null.
     */
    public void setAide(String aide) {
        this.aide = aide;
    }

    public String getChanger_ma_langue() {
        return changer_ma_langue;
    }

    public void setChanger_ma_langue(String changer_ma_langue) {
        this.changer_ma_langue = changer_ma_langue;
    }

    public String getActiver_la_geolocalisation() {
        return activer_la_geolocalisation;
    }

    public void setActiver_la_geolocalisation(String activer_la_geolocalisation) {
        this.activer_la_geolocalisation = activer_la_geolocalisation;
    }

    public String getDes_questions() {
        return des_questions;
    }

    public void setDes_questions(String des_questions) {
        this.des_questions = des_questions;
    }
}
