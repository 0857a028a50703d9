/*
 * Gson fills eight strings of the topThemes wording section from JSON keys of the same names. The
 * getters return the stored values with no checks or copies.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the top themes wording. Every field defaults to "", which callers test for.
 */
public class TopThemes {

    @SerializedName("voir_toutes_les_thematiques")
    private String voir_toutes_les_thematiques="";

    @SerializedName("aucune_thematique_disponible")
    private String aucune_thematique_disponible="";

    /**
     * This key is shared with TopDestination but read from the topThemes section, so the two texts
     * are set apart and can differ.
     */
    @SerializedName("aucune_destination_disponible")
    private String aucune_destination_disponible="";

    @SerializedName("ou_voulez_vous_aller")
    private String ou_voulez_vous_aller="";

    @SerializedName("a_moins_de_2h_d_ici")
    private String a_moins_de_2h_d_ici="";

    /**
     * resultat and resultats are separate keys, each bound to its own field as in TopDestination.
     */
    @SerializedName("resultat")
    private String resultat="";

    @SerializedName("resultats")
    private String resultats="";

    /**
     * Gson matches the key text exactly, digit included, so the annotation must stay as the JSON
     * writes it.
     */
    @SerializedName("top_5_thematiques")
    private String top_5_thematiques="";

    public String getVoir_toutes_les_thematiques() {
        return voir_toutes_les_thematiques;
    }

    public String getAucune_thematique_disponible() {
        return aucune_thematique_disponible;
    }

    public String getAucune_destination_disponible() {
        return aucune_destination_disponible;
    }

    public String getOu_voulez_vous_aller() {
        return ou_voulez_vous_aller;
    }

    public String getA_moins_de_2h_d_ici() {
        return a_moins_de_2h_d_ici;
    }

    public String getResultat() {
        return resultat;
    }

    public String getResultats() {
        return resultats;
    }

    public String getTop_5_thematiques() {
        return top_5_thematiques;
    }
}
