/*
 * Gson model for four string values read from the JSON keys named in their annotations, each with
 * a plain accessor pair. The "" initialisers mean a response without one of these keys still
 * leaves a non-null empty string for callers.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class TutorialTwo {

    /**
     * The annotation fixes the JSON key independently of the Java name, so refactoring the field
     * or its accessors does not affect parsing as long as this string stays the same.
     */
    @SerializedName("evadez_vous_pres_de_chez_vous")
    private String evadez_vous_pres_de_chez_vous ="";

    @SerializedName("grace_a_la_localisation_de_votre_telephone")
    private String grace_a_la_localisation_de_votre_telephone ="";

    @SerializedName("j_en_profite")
    private String j_en_profite ="";

    @SerializedName("plus_tard")
    private String plus_tard ="";

    public String getEvadez_vous_pres_de_chez_vous() {
        return evadez_vous_pres_de_chez_vous;
    }

    public void setEvadez_vous_pres_de_chez_vous(String evadez_vous_pres_de_chez_vous) {
        this.evadez_vous_pres_de_chez_vous = evadez_vous_pres_de_chez_vous;
    }

    public String getGrace_a_la_localisation_de_votre_telephone() {
        return grace_a_la_localisation_de_votre_telephone;
    }

    public void setGrace_a_la_localisation_de_votre_telephone(String grace_a_la_localisation_de_votre_telephone) {
        this.grace_a_la_localisation_de_votre_telephone = grace_a_la_localisation_de_votre_telephone;
    }

    public String getJ_en_profite() {
        return j_en_profite;
    }

    public void setJ_en_profite(String j_en_profite) {
        this.j_en_profite = j_en_profite;
    }

    public String getPlus_tard() {
        return plus_tard;
    }

    public void setPlus_tard(String plus_tard) {
        this.plus_tard = plus_tard;
    }
}
