/*
 * Holds three text values read from JSON by Gson. Each field defaults to an empty string, so a
 * missing key yields "" rather than null. The fields lack @Expose, so a Gson that excludes
 * unexposed fields skips all three and they keep their defaults.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ProductCart {

    @SerializedName("l_hotel")
    private String l_hotel = "";
    @SerializedName("itineraire")
    private String itineraire = "";
    @SerializedName("voir_les_tarifs")
    private String voir_les_tarifs = "";

    public String getL_hotel() {
        return l_hotel;
    }

    public void setL_hotel(String l_hotel) {
        this.l_hotel = l_hotel;
    }

    public String getItineraire() {
        return itineraire;
    }

    public void setItineraire(String itineraire) {
        this.itineraire = itineraire;
    }

    public String getVoir_les_tarifs() {
        return voir_les_tarifs;
    }

    public void setVoir_les_tarifs(String voir_les_tarifs) {
        this.voir_les_tarifs = voir_les_tarifs;
    }
}
