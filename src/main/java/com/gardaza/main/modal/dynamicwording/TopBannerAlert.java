/*
 * Gson binds three strings of the topBannerAlert wording section, each from the JSON key of the
 * same name, and the getters return them as stored.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the top banner alerts. Every field defaults to "".
 */
public class TopBannerAlert {

    /**
     * A key missing from the JSON keeps its "" initializer, since Gson leaves such fields
     * untouched.
     */
    @SerializedName("impossible_de_vous_localiser")
    private String impossible_de_vous_localiser="";

    @SerializedName("aucune_connexion_internet")
    private String aucune_connexion_internet="";

    @SerializedName("activez_la_geolocalisation_de_votre_telephone")
    private String activez_la_geolocalisation_de_votre_telephone="";

    public String getImpossible_de_vous_localiser() {
        return impossible_de_vous_localiser;
    }

    public String getAucune_connexion_internet() {
        return aucune_connexion_internet;
    }

    public String getActivez_la_geolocalisation_de_votre_telephone() {
        return activez_la_geolocalisation_de_votre_telephone;
    }
}
