/*
 * Gson model for three string values keyed by the JSON names in their SerializedName annotations,
 * each defaulting to "" so that a missing key yields an empty string rather than null. The getters
 * and setters only read and replace the fields.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class TutorialThree {

    /**
     * Each annotation repeats its field name, so the JSON key and the Java name currently agree; a
     * rename must keep the annotation string unchanged.
     */
    @SerializedName("les_meilleures_promo")
    private String les_meilleures_promo="";

    @SerializedName("soyez_les_premiers_a_decouvrir")
    private String soyez_les_premiers_a_decouvrir="";

    @SerializedName("c_est_parti")
    private String c_est_parti="";

    public String getLes_meilleures_promo() {
        return les_meilleures_promo;
    }

    public void setLes_meilleures_promo(String les_meilleures_promo) {
        this.les_meilleures_promo = les_meilleures_promo;
    }

    public String getSoyez_les_premiers_a_decouvrir() {
        return soyez_les_premiers_a_decouvrir;
    }

    public void setSoyez_les_premiers_a_decouvrir(String soyez_les_premiers_a_decouvrir) {
        this.soyez_les_premiers_a_decouvrir = soyez_les_premiers_a_decouvrir;
    }

    public String getC_est_parti() {
        return c_est_parti;
    }

    public void setC_est_parti(String c_est_parti) {
        this.c_est_parti = c_est_parti;
    }
}
