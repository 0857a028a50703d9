/*
 * Gson fills nine strings of the topDestination wording section, one per JSON key of the same
 * name. Each getter returns its field unchanged.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the top destinations wording. Every field defaults to "".
 */
public class TopDestination {

    @SerializedName("a_proximite")
    private String a_proximite="";

    /**
     * The same key exists in TopThemes, but the two come from different JSON sections, so each
     * needs its own entry.
     */
    @SerializedName("aucune_destination_disponible")
    private String aucune_destination_disponible="";

    @SerializedName("destination")
    private String destination="";

    @SerializedName("pourquoi_y_aller")
    private String pourquoi_y_aller="";

    @SerializedName("voir_les_sejours")
    private String voir_les_sejours="";

    /**
     * voir_le_sejour and voir_les_sejours are distinct keys bound to separate fields, so filling
     * one leaves the other at its default.
     */
    @SerializedName("voir_le_sejour")
    private String voir_le_sejour="";

    @SerializedName("km")
    private String km="";

    /**
     * resultat and resultats also appear in TopThemes, where they are bound separately in that
     * section.
     */
    @SerializedName("resultat")
    private String resultat="";

    @SerializedName("resultats")
    private String resultats="";

    public String getA_proximite() {
        return a_proximite;
    }

    public String getAucune_destination_disponible() {
        return aucune_destination_disponible;
    }

    public String getDestination() {
        return destination;
    }

    public String getPourquoi_y_aller() {
        return pourquoi_y_aller;
    }

    public String getVoir_les_sejours() {
        return voir_les_sejours;
    }

    public String getVoir_le_sejour() {
        return voir_le_sejour;
    }

    public String getKm() {
        return km;
    }

    public String getResultat() {
        return resultat;
    }

    public String getResultats() {
        return resultats;
    }
}
