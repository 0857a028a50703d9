/*
 * Holds a flat set of String values that Gson can fill from one JSON object, one field per key
 * named in each @SerializedName. Every field starts as the empty string, so a key missing from the
 * JSON leaves "" rather than null, while a key sent with a JSON null value replaces the default
 * with null. The getters and setters only read and replace these values; no method derives one
 * value from another or checks what is stored.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, and Gson calls it when deserializing, so the
 * "" initializers run before JSON values are applied; a class without a no-argument constructor
 * would be allocated by Gson without running them, leaving absent keys null.
 */
public class ProductReservation {
    @SerializedName("tarifs")
    private String tarifs            = "";
    @SerializedName("disponibilite_de_l_offre")
    private String disponibilite_de_l_offre            = "";
    @SerializedName("promo")
    private String promo            = "";
    @SerializedName("selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total")
    private String selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total            = "";
    @SerializedName("nuit_s")
    private String nuit_s            = "";
    @SerializedName("adulte_s")
    private String adulte_s            = "";
    @SerializedName("enfant_s")
    private String enfant_s            = "";
    @SerializedName("agemax")
    private String agemax            = "";
    /**
     * prix_total1 and prix_total2 are separate keys with separate fields, as are euro_ttc1 with
     * euro_ttc2 and reserver_maintenant1 with reserver_maintenant2; filling or setting one member
     * of a pair never touches the other.
     */
    @SerializedName("prix_total1")
    private String prix_total1            = "";
    @SerializedName("euro_ttc1")
    private String euro_ttc1            = "";
    /**
     * The key contains a hyphen, which a Java identifier cannot hold, so the field swaps it for an
     * underscore while the annotation keeps the hyphenated key.
     */
    @SerializedName("depechez-vous_il_ne_nous_reste_plus_que_chambres")
    private String  depechez_vous_il_ne_nous_reste_plus_que_chambres           = "";
    /**
     * This key differs from the previous one only by the final s, and both are read independently,
     * so the JSON may supply either, both or neither.
     */
    @SerializedName("depechez-vous_il_ne_nous_reste_plus_que_chambre")
    private String depechez_vous_il_ne_nous_reste_plus_que_chambre            = "";
    /**
     * The key begins with the digits 20, and a Java identifier cannot begin with a digit, so the
     * field moves 20 to the end of its name; the key itself is unchanged.
     */
    @SerializedName("20pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit")
    private String pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20            = "";
    @SerializedName("meilleur_prix_garanti")
    private String meilleur_prix_garanti            = "";
    @SerializedName("reserver_maintenant1")
    private String reserver_maintenant1            = "";
    @SerializedName("en_seulement_2_minute")
    private String en_seulement_2_minute            = "";
    @SerializedName("recapitulatif_de_votre_sejour")
    private String recapitulatif_de_votre_sejour            = "";
    @SerializedName("a")
    private String a            = "";
    @SerializedName("arrivee")
    private String arrivee            = "";
    @SerializedName("depart")
    private String depart            = "";
    @SerializedName("duree_nuit_s")
    private String duree_nuit_s            = "";
    /**
     * This key and the next differ in two places, adulte against adults and enfants against
     * enfant; each field copies its key's spelling exactly, so both stay distinct fields.
     */
    @SerializedName("participants_adulte_s_enfants")
    private String participants_adulte_s_enfants            = "";
    @SerializedName("participants_adults_s_enfant")
    private String participants_adults_s_enfant            = "";
    /**
     * A third participants key without the enfant part; it is read on its own and does not depend
     * on the two above.
     */
    @SerializedName("participants_adulte_s")
    private String participants_adulte_s            = "";
    @SerializedName("remboursable_sans_frais_sous_conditions")
    private String remboursable_sans_frais_sous_conditions            = "";
    /**
     * Second of the numbered price keys; see prix_total1 for how the pairs stay apart.
     */
    @SerializedName("prix_total2")
    private String prix_total2            = "";
    @SerializedName("euro_ttc2")
    private String euro_ttc2            = "";
    @SerializedName("vous_economisez")
    private String vous_economisez            = "";
    @SerializedName("promotion")
    private String promotion            = "";
    @SerializedName("reserver_maintenant2")
    private String reserver_maintenant2            = "";

    /**
     * Each getter returns the stored reference as is, which is "" when the key was absent, and
     * each setter stores its argument without any check, so null or any text is accepted.
     */
    public String getTarifs() {
        return tarifs;
    }

    public void setTarifs(String tarifs) {
        this.tarifs = tarifs;
    }

    public String getDisponibilite_de_l_offre() {
        return disponibilite_de_l_offre;
    }

    public void setDisponibilite_de_l_offre(String disponibilite_de_l_offre) {
        this.disponibilite_de_l_offre = disponibilite_de_l_offre;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getSelectionnez_votre_date_d_arrivee_pour_voir_le_prix_total() {
        return selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total;
    }

    public void setSelectionnez_votre_date_d_arrivee_pour_voir_le_prix_total(String selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total) {
        this.selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total = selectionnez_votre_date_d_arrivee_pour_voir_le_prix_total;
    }

    public String getNuit_s() {
        return nuit_s;
    }

    public void setNuit_s(String nuit_s) {
        this.nuit_s = nuit_s;
    }

    public String getAdulte_s() {
        return adulte_s;
    }

    public void setAdulte_s(String adulte_s) {
        this.adulte_s = adulte_s;
    }

    public String getEnfant_s() {
        return enfant_s;
    }

    public void setEnfant_s(String enfant_s) {
        this.enfant_s = enfant_s;
    }

    public String getAgemax() {
        return agemax;
    }

    public void setAgemax(String agemax) {
        this.agemax = agemax;
    }

    public String getPrix_total1() {
        return prix_total1;
    }

    public void setPrix_total1(String prix_total1) {
        this.prix_total1 = prix_total1;
    }

    public String getEuro_ttc1() {
        return euro_ttc1;
    }

    public void setEuro_ttc1(String euro_ttc1) {
        this.euro_ttc1 = euro_ttc1;
    }

    /**
     * This getter and the next differ only by the trailing s, like their keys, so calling the
     * wrong one compiles and quietly returns the other value.
     */
    public String getDepechez_vous_il_ne_nous_reste_plus_que_chambres() {
        return depechez_vous_il_ne_nous_reste_plus_que_chambres;
    }

    public void setDepechez_vous_il_ne_nous_reste_plus_que_chambres(String depechez_vous_il_ne_nous_reste_plus_que_chambres) {
        this.depechez_vous_il_ne_nous_reste_plus_que_chambres = depechez_vous_il_ne_nous_reste_plus_que_chambres;
    }

    public String getDepechez_vous_il_ne_nous_reste_plus_que_chambre() {
        return depechez_vous_il_ne_nous_reste_plus_que_chambre;
    }

    public void setDepechez_vous_il_ne_nous_reste_plus_que_chambre(String depechez_vous_il_ne_nous_reste_plus_que_chambre) {
        this.depechez_vous_il_ne_nous_reste_plus_que_chambre = depechez_vous_il_ne_nous_reste_plus_que_chambre;
    }

    /**
     * The accessor names follow the field, with 20 at the end, not the JSON key.
     */
    public String getPourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20() {
        return pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20;
    }

    public void setPourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20(String pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20) {
        this.pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20 = pourcent_de_remise_supplementaire_pour_l_achat_d_un_deuxieme_nuit20;
    }

    public String getMeilleur_prix_garanti() {
        return meilleur_prix_garanti;
    }

    public void setMeilleur_prix_garanti(String meilleur_prix_garanti) {
        this.meilleur_prix_garanti = meilleur_prix_garanti;
    }

    public String getReserver_maintenant1() {
        return reserver_maintenant1;
    }

    public void setReserver_maintenant1(String reserver_maintenant1) {
        this.reserver_maintenant1 = reserver_maintenant1;
    }

    public String getEn_seulement_2_minute() {
        return en_seulement_2_minute;
    }

    public void setEn_seulement_2_minute(String en_seulement_2_minute) {
        this.en_seulement_2_minute = en_seulement_2_minute;
    }

    public String getRecapitulatif_de_votre_sejour() {
        return recapitulatif_de_votre_sejour;
    }

    public void setRecapitulatif_de_votre_sejour(String recapitulatif_de_votre_sejour) {
        this.recapitulatif_de_votre_sejour = recapitulatif_de_votre_sejour;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getArrivee() {
        return arrivee;
    }

    public void setArrivee(String arrivee) {
        this.arrivee = arrivee;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDuree_nuit_s() {
        return duree_nuit_s;
    }

    public void setDuree_nuit_s(String duree_nuit_s) {
        this.duree_nuit_s = duree_nuit_s;
    }

    public String getParticipants_adulte_s_enfants() {
        return participants_adulte_s_enfants;
    }

    public void setParticipants_adulte_s_enfants(String participants_adulte_s_enfants) {
        this.participants_adulte_s_enfants = participants_adulte_s_enfants;
    }

    /**
     * The spelling adults in this accessor name is copied from its key; it returns a different
     * value from getParticipants_adulte_s_enfants.
     */
    public String getParticipants_adults_s_enfant() {
        return participants_adults_s_enfant;
    }

    public void setParticipants_adults_s_enfant(String participants_adults_s_enfant) {
        this.participants_adults_s_enfant = participants_adults_s_enfant;
    }

    public String getParticipants_adulte_s() {
        return participants_adulte_s;
    }

    public void setParticipants_adulte_s(String participants_adulte_s) {
        this.participants_adulte_s = participants_adulte_s;
    }

    public String getRemboursable_sans_frais_sous_conditions() {
        return remboursable_sans_frais_sous_conditions;
    }

    public void setRemboursable_sans_frais_sous_conditions(String remboursable_sans_frais_sous_conditions) {
        this.remboursable_sans_frais_sous_conditions = remboursable_sans_frais_sous_conditions;
    }

    /**
     * Returns only the value read from prix_total2; prix_total1 has its own getter above.
     */
    public String getPrix_total2() {
        return prix_total2;
    }

    public void setPrix_total2(String prix_total2) {
        this.prix_total2 = prix_total2;
    }

    public String getEuro_ttc2() {
        return euro_ttc2;
    }

    public void setEuro_ttc2(String euro_ttc2) {
        this.euro_ttc2 = euro_ttc2;
    }

    public String getVous_economisez() {
        return vous_economisez;
    }

    public void setVous_economisez(String vous_economisez) {
        this.vous_economisez = vous_economisez;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    /**
     * Like every setter here, this one replaces the value in place on the object, so any code
     * holding the same instance sees the change.
     */
    public String getReserver_maintenant2() {
        return reserver_maintenant2;
    }

    public void setReserver_maintenant2(String reserver_maintenant2) {
        this.reserver_maintenant2 = reserver_maintenant2;
    }
}
