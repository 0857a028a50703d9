/*
 * Holds seven string values that Gson fills from a JSON object, six bound to keys by annotation
 * and one by its field name. Each field starts as "" and the implicit no-argument constructor lets
 * Gson keep that default for any missing key. Four keys, headerLogo,
 * weekendeals_40_pourcent_minimum, pour_ce_week-end_uniquement and the unannotated taux_promo, are
 * the same ones DealsActive binds, field for field.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class DealsNotActive {

    /**
     * Filled from the "headerLogo" key, not from a "title" key.
     */
    @SerializedName("headerLogo")
    private String title = "";

    /**
     * Unannotated, so its key comes from the field name under the Gson instance's naming policy.
     */
    private String taux_promo = "";

    @SerializedName("weekendeals_40_pourcent_minimum")
    private String weekendeals_40_pourcent_minimum = "";
    @SerializedName("pour_ce_week-end_uniquement")
    private String pour_ce_week_end_uniquement = "";

    @SerializedName("vous_etes_en_avance")
    private String vous_etes_en_avance = "";
    @SerializedName("et_vous_avez_raison_car_les_weekendeals")
    private String et_vous_avez_raison_car_les_weekendeals = "";
    /**
     * The key's hyphen becomes an underscore in the field name; the annotation holds the exact
     * key.
     */
    @SerializedName("stocks_limite_a_venir_pour_le_prochain_week-end_uniquement")
    private String stocks_limite_a_venir_pour_le_prochain_week_end_uniquement = "";



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaux_promo() {
        return taux_promo;
    }

    public void setTaux_promo(String taux_promo) {
        this.taux_promo = taux_promo;
    }

    public String getWeekendeals_40_pourcent_minimum() {
        return weekendeals_40_pourcent_minimum;
    }

    public void setWeekendeals_40_pourcent_minimum(String weekendeals_40_pourcent_minimum) {
        this.weekendeals_40_pourcent_minimum = weekendeals_40_pourcent_minimum;
    }

    public String getPour_ce_week_end_uniquement() {
        return pour_ce_week_end_uniquement;
    }

    public void setPour_ce_week_end_uniquement(String pour_ce_week_end_uniquement) {
        this.pour_ce_week_end_uniquement = pour_ce_week_end_uniquement;
    }

    public String getVous_etes_en_avance() {
        return vous_etes_en_avance;
    }

    public void setVous_etes_en_avance(String vous_etes_en_avance) {
        this.vous_etes_en_avance = vous_etes_en_avance;
    }

    public String getEt_vous_avez_raison_car_les_weekendeals() {
        return et_vous_avez_raison_car_les_weekendeals;
    }

    public void setEt_vous_avez_raison_car_les_weekendeals(String et_vous_avez_raison_car_les_weekendeals) {
        this.et_vous_avez_raison_car_les_weekendeals = et_vous_avez_raison_car_les_weekendeals;
    }

    public String getStocks_limite_a_venir_pour_le_prochain_week_end_uniquement() {
        return stocks_limite_a_venir_pour_le_prochain_week_end_uniquement;
    }

    public void setStocks_limite_a_venir_pour_le_prochain_week_end_uniquement(String stocks_limite_a_venir_pour_le_prochain_week_end_uniquement) {
        this.stocks_limite_a_venir_pour_le_prochain_week_end_uniquement = stocks_limite_a_venir_pour_le_prochain_week_end_uniquement;
    }
}
