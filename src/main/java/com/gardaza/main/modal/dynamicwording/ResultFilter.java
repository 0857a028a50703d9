/*
 * Holds String values that Gson can read from one JSON object, one field per key in
 * @SerializedName. Most fields start as "" so a missing key leaves an empty string, but
 * voir_le_resultat has no initializer and stays null when its key is absent. Several keys cannot
 * be Java identifiers as written, so their fields carry reworded names while the annotations keep
 * the exact keys. The accessors only read and replace the stored values.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Relies on the implicit no-argument constructor, which Gson calls when deserializing, so the
 * field initializers run before any JSON value is applied.
 */
public class ResultFilter {
    @SerializedName("filtrer")
    private String filtrer = "";
    @SerializedName("annuler")
    private String annuler = "";
    @SerializedName("reinitialiser")
    private String reinitialiser = "";
    @SerializedName("trier_par")
    private String trier_par     = "";
    @SerializedName("qualite_par_prix")
    private String qualite_par_prix   = "";
    @SerializedName("promotions")
    private String promotions         = "";
    @SerializedName("notes_clients")
    private String notes_clients      = "";
    @SerializedName("prix")
    private String prix                        = "";
    @SerializedName("distance")
    private String distance                    = "";
    @SerializedName("budget_minimum_par_personne")
    private String budget_minimum_par_personne          = "";
    /**
     * The key starts with a digit, which a Java identifier cannot, so the field puts the number
     * after euros_; the 100, 150 and 200 keys below follow the same pattern.
     */
    @SerializedName("50_euros")
    private String euros_50                        = "";
    @SerializedName("100_euros")
    private String euros_100          = "";
    @SerializedName("150_euros")
    private String euros_150         = "";
    @SerializedName("200_euros")
    private String euros_200             = "";
    @SerializedName("tous")
    private String tous                  = "";
    @SerializedName("vous_souhaitez_un_hotel")
    private String vous_souhaitez_un_hotel        = "";
    /**
     * Digit-first keys again: 2_et_plus maps to et_plus_2, and 3_et_plus and 4_et_plus map the
     * same way, so the digit in each field name matches the one in its key.
     */
    @SerializedName("2_et_plus")
    private String et_plus_2              = "";
    @SerializedName("3_et_plus")
    private String et_plus_3              = "";
    @SerializedName("4_et_plus")
    private String et_plus_4              = "";
    /**
     * Unlike the three keys above, this key has no leading digit, so its field keeps the key's
     * name.
     */
    @SerializedName("cinq")
    private String cinq                  = "";
    @SerializedName("equipements")
    private String equipements        = "";
    @SerializedName("parking")
    private String parking          = "";
    @SerializedName("spa")
    private String spa                   = "";
    @SerializedName("piscine_int")
    private String piscine_int        = "";
    @SerializedName("piscine_ext")
    private String piscine_ext        = "";
    @SerializedName("avec_enfant")
    private String avec_enfant        = "";
    /**
     * voir_resultats and voir_le_resultat below are separate keys; both may appear in the same
     * JSON and each fills only its own field.
     */
    @SerializedName("voir_resultats")
    private String voir_resultats                  = "";
    /**
     * With no initializer and no private modifier, this field stays null when the key is absent,
     * unlike its neighbours, and classes in the same package can read or write it without the
     * accessors.
     */
    @SerializedName("voir_le_resultat")
    String voir_le_resultat;
    /**
     * The key holds a capital letter, a space and an accented letter, and Gson matches it
     * character for character, so the JSON must use exactly this form; the annotation string also
     * depends on the source file being read in the encoding it was saved in.
     */
    @SerializedName("Aucun résultat")
    private String aucun_resultat     = "";

    /**
     * Accessors pass values through unchanged; setters accept null or any text without checks.
     */
    public String getFiltrer() {
        return filtrer;
    }

    public void setFiltrer(String filtrer) {
        this.filtrer = filtrer;
    }

    public String getAnnuler() {
        return annuler;
    }

    public void setAnnuler(String annuler) {
        this.annuler = annuler;
    }

    public String getReinitialiser() {
        return reinitialiser;
    }

    public void setReinitialiser(String reinitialiser) {
        this.reinitialiser = reinitialiser;
    }

    public String getTrier_par() {
        return trier_par;
    }

    public void setTrier_par(String trier_par) {
        this.trier_par = trier_par;
    }

    public String getQualite_par_prix() {
        return qualite_par_prix;
    }

    public void setQualite_par_prix(String qualite_par_prix) {
        this.qualite_par_prix = qualite_par_prix;
    }

    public String getPromotions() {
        return promotions;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }

    public String getNotes_clients() {
        return notes_clients;
    }

    public void setNotes_clients(String notes_clients) {
        this.notes_clients = notes_clients;
    }

    public String getPrix() {
        return prix;
    }

    public void setPrix(String prix) {
        this.prix = prix;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBudget_minimum_par_personne() {
        return budget_minimum_par_personne;
    }

    public void setBudget_minimum_par_personne(String budget_minimum_par_personne) {
        this.budget_minimum_par_personne = budget_minimum_par_personne;
    }

    /**
     * getEuros_50 and the three getters after it follow the reordered field names, not the JSON
     * keys.
     */
    public String getEuros_50() {
        return euros_50;
    }

    public void setEuros_50(String euros_50) {
        this.euros_50 = euros_50;
    }

    public String getEuros_100() {
        return euros_100;
    }

    public void setEuros_100(String euros_100) {
        this.euros_100 = euros_100;
    }

    public String getEuros_150() {
        return euros_150;
    }

    public void setEuros_150(String euros_150) {
        this.euros_150 = euros_150;
    }

    public String getEuros_200() {
        return euros_200;
    }

    public void setEuros_200(String euros_200) {
        this.euros_200 = euros_200;
    }

    public String getTous() {
        return tous;
    }

    public void setTous(String tous) {
        this.tous = tous;
    }

    public String getVous_souhaitez_un_hotel() {
        return vous_souhaitez_un_hotel;
    }

    public void setVous_souhaitez_un_hotel(String vous_souhaitez_un_hotel) {
        this.vous_souhaitez_un_hotel = vous_souhaitez_un_hotel;
    }

    public String getEt_plus_2() {
        return et_plus_2;
    }

    public void setEt_plus_2(String et_plus_2) {
        this.et_plus_2 = et_plus_2;
    }

    public String getEt_plus_3() {
        return et_plus_3;
    }

    public void setEt_plus_3(String et_plus_3) {
        this.et_plus_3 = et_plus_3;
    }

    public String getEt_plus_4() {
        return et_plus_4;
    }

    public void setEt_plus_4(String et_plus_4) {
        this.et_plus_4 = et_plus_4;
    }

    public String getCinq() {
        return cinq;
    }

    public void setCinq(String cinq) {
        this.cinq = cinq;
    }

    public String getEquipements() {
        return equipements;
    }

    public void setEquipements(String equipements) {
        this.equipements = equipements;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getSpa() {
        return spa;
    }

    public void setSpa(String spa) {
        this.spa = spa;
    }

    public String getPiscine_int() {
        return piscine_int;
    }

    public void setPiscine_int(String piscine_int) {
        this.piscine_int = piscine_int;
    }

    public String getPiscine_ext() {
        return piscine_ext;
    }

    public void setPiscine_ext(String piscine_ext) {
        this.piscine_ext = piscine_ext;
    }

    public String getAvec_enfant() {
        return avec_enfant;
    }

    public void setAvec_enfant(String avec_enfant) {
        this.avec_enfant = avec_enfant;
    }

    public String getVoir_resultats() {
        return voir_resultats;
    }

    public void setVoir_resultats(String voir_resultats) {
        this.voir_resultats = voir_resultats;
    }

    /**
     * Returns null, not "", when the JSON lacked voir_le_resultat and no setter has been called.
     */
    public String getVoir_le_resultat() {
        return voir_le_resultat;
    }

    public void setVoir_le_resultat(String voir_le_resultat) {
        this.voir_le_resultat = voir_le_resultat;
    }

    /**
     * Reads the field filled from the key "Aucun résultat", not from a key spelled like the
     * getter.
     */
    public String getAucun_resultat() {
        return aucun_resultat;
    }

    public void setAucun_resultat(String aucun_resultat) {
        this.aucun_resultat = aucun_resultat;
    }

}
