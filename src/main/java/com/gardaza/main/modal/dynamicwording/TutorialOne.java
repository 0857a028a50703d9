/*
 * Gson model mapping a fixed set of JSON keys onto string fields, each exposed through a plain
 * getter and setter pair. Every field starts as an empty string. A key absent from the parsed JSON
 * therefore leaves "" in place of null when Gson builds the object through the no-argument
 * constructor. Setters store whatever they are given without checks.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class TutorialOne {

    /**
     * The annotation string, not the field name, is the JSON key Gson matches. Renaming the field
     * is harmless, but changing the annotation makes that field keep its "" default unless the
     * payload uses the new key.
     */
    @SerializedName("bienvenue")
    private String bienvenue="";

    /**
     * The JSON key contains hyphens, which a Java identifier cannot hold, so this annotation is
     * what links the key to the underscored field; dropping it would leave the field at "".
     */
    @SerializedName("decouvrez_nos_week-end_d_exception")
    private String decouvrez_nos_week_end_d_exception="";

    @SerializedName("dans_quel_pays_etes_vous")
    private String dans_quel_pays_etes_vous="";

    @SerializedName("selectionnez_votre_pays_de_residence")
    private String selectionnez_votre_pays_de_residence="";

    @SerializedName("france")
    private String france="";

    @SerializedName("espagne")
    private String espagne="";


    @SerializedName("belgique")
    private String belgique="";

    @SerializedName("francais")
    private String francais="";

    @SerializedName("flamand")
    private String flamand="";

    /**
     * Same hyphen-to-underscore mapping as above: the field name cannot be the JSON key itself.
     */
    @SerializedName("pays-bas")
    private String pays_bas="";

    @SerializedName("italie")
    private String italie="";

    @SerializedName("valider")
    private String valider="";

    /**
     * Getters hand back the stored reference directly. Because of the "" defaults they only return
     * null if a null was stored by a setter or by parsing.
     */
    public String getBienvenue() {
        return bienvenue;
    }

    public void setBienvenue(String bienvenue) {
        this.bienvenue = bienvenue;
    }

    public String getDecouvrez_nos_week_end_d_exception() {
        return decouvrez_nos_week_end_d_exception;
    }

    public void setDecouvrez_nos_week_end_d_exception(String decouvrez_nos_week_end_d_exception) {
        this.decouvrez_nos_week_end_d_exception = decouvrez_nos_week_end_d_exception;
    }

    public String getDans_quel_pays_etes_vous() {
        return dans_quel_pays_etes_vous;
    }

    public void setDans_quel_pays_etes_vous(String dans_quel_pays_etes_vous) {
        this.dans_quel_pays_etes_vous = dans_quel_pays_etes_vous;
    }

    public String getSelectionnez_votre_pays_de_residence() {
        return selectionnez_votre_pays_de_residence;
    }

    public void setSelectionnez_votre_pays_de_residence(String selectionnez_votre_pays_de_residence) {
        this.selectionnez_votre_pays_de_residence = selectionnez_votre_pays_de_residence;
    }

    public String getFrance() {
        return france;
    }

    public void setFrance(String france) {
        this.france = france;
    }

    public String getEspagne() {
        return espagne;
    }

    public void setEspagne(String espagne) {
        this.espagne = espagne;
    }

    public String getBelgique() {
        return belgique;
    }

    public void setBelgique(String belgique) {
        this.belgique = belgique;
    }

    public String getFrancais() {
        return francais;
    }

    public void setFrancais(String francais) {
        this.francais = francais;
    }

    public String getFlamand() {
        return flamand;
    }

    public void setFlamand(String flamand) {
        this.flamand = flamand;
    }

    public String getPays_bas() {
        return pays_bas;
    }

    public void setPays_bas(String pays_bas) {
        this.pays_bas = pays_bas;
    }

    public String getItalie() {
        return italie;
    }

    public void setItalie(String italie) {
        this.italie = italie;
    }

    public String getValider() {
        return valider;
    }

    public void setValider(String valider) {
        this.valider = valider;
    }
}
