/*
 * Holds twenty-five string values for one model object, all but one bound by Gson to a JSON key
 * through SerializedName. Each field starts as an empty string and the class has only the implicit
 * no-argument constructor, so Gson keeps "" for any key the JSON lacks. Several keys differ from
 * their field names, because the JSON uses characters a Java name cannot hold or a different
 * letter case, so the annotation, not the field name, decides what is read. The accessors only
 * read and replace the fields; nothing here formats or combines them.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class DealsActive {

    /**
     * The field is named title but is filled from the JSON key "headerLogo"; getTitle and setTitle
     * work on that value.
     */
    @SerializedName("headerLogo")
    String title = "";
    /**
     * With no annotation, Gson derives this field's key from the field name under whatever naming
     * policy its Gson instance uses, so renaming the field changes which key is read.
     */
    String taux_promo = "";

    /**
     * Fields here have no access modifier, so code in this package can read them directly without
     * going through the accessors.
     */
    @SerializedName("weekendeals_40_pourcent_minimum")
    String weekendeals_40_pourcent_minimum = "";
    @SerializedName("rechercher_parmi_les_offres")
    String rechercher_parmi_les_offres = "";
    /**
     * The hyphen in the key cannot appear in a Java name, so the field uses an underscore instead;
     * the annotation keeps the hyphenated key.
     */
    @SerializedName("pour_ce_week-end_uniquement")
    String pour_ce_week_end_uniquement = "";
    /**
     * The key holds an ampersand, spelled "and" in the field name; Gson matches keys by exact
     * string, so the annotation must keep the ampersand.
     */
    @SerializedName("plus_que_j_&_h")
    String plus_que_j_and_h = "";
    @SerializedName("plus_que_h")
    String plus_que_h = "";
    @SerializedName("vendredi")
    String vendredi = "";
    @SerializedName("samedi")
    String samedi = "";
    @SerializedName("dimanche")
    String dimanche = "";
    @SerializedName("a")
    String a = "";
    @SerializedName("km")
    String km = "";
    @SerializedName("pourcentage")
    String pourcentage = "";
    /**
     * plus_que_chambres and plus_que_chambre are separate keys that differ only by a trailing s,
     * so each needs its own field and annotation.
     */
    @SerializedName("plus_que_chambres")
    String plus_que_chambres = "";
    @SerializedName("plus_que_chambre")
    String plus_que_chambre = "";
    /**
     * euro_par_personne and euro_etoile_par_personne are likewise two distinct keys read into two
     * fields.
     */
    @SerializedName("euro_par_personne")
    String euro_par_personne = "";
    @SerializedName("euro_etoile_par_personne")
    String euro_etoile_par_personne = "";
    @SerializedName("voir")
    String voir = "";
    @SerializedName("aucun_resultat_dans_les_weekendeals")
    String aucun_resultat_dans_les_weekendeals = "";
    @SerializedName("voir_les_sejours_dans_cette_destination")
    String voir_les_sejours_dans_cette_destination = "";
    @SerializedName("prix_ttc_par_personne")
    String prix_ttc_par_personne = "";
    @SerializedName("besoin_d_aide")
    String besoin_d_aide = "";
    /**
     * The key starts with a capital A while the field starts lowercase; Gson key matching is
     * case-sensitive, so the annotation must keep the capital.
     */
    @SerializedName("Appelez_un_conseiller_Gardaza_au")
    String appelez_un_conseiller_Gardaza_au = "";
    /**
     * Same keys as taxe0 and taxe1 in ContactUs, read independently whenever each class is parsed.
     */
    @SerializedName("taxe0")
    String taxe0 = "";
    @SerializedName("taxe1")
    String taxe1 = "";

    /**
     * Returns the headerLogo value, or "" when that key was absent.
     */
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

    public String getRechercher_parmi_les_offres() {
        return rechercher_parmi_les_offres;
    }

    public void setRechercher_parmi_les_offres(String rechercher_parmi_les_offres) {
        this.rechercher_parmi_les_offres = rechercher_parmi_les_offres;
    }

    public String getPour_ce_week_end_uniquement() {
        return pour_ce_week_end_uniquement;
    }

    public void setPour_ce_week_end_uniquement(String pour_ce_week_end_uniquement) {
        this.pour_ce_week_end_uniquement = pour_ce_week_end_uniquement;
    }

    /**
     * Returns the value bound to the "plus_que_j_&_h" key.
     */
    public String getPlus_que_j_and_h() {
        return plus_que_j_and_h;
    }

    public void setPlus_que_j_and_h(String plus_que_j_and_h) {
        this.plus_que_j_and_h = plus_que_j_and_h;
    }

    public String getPlus_que_h() {
        return plus_que_h;
    }

    public void setPlus_que_h(String plus_que_h) {
        this.plus_que_h = plus_que_h;
    }

    public String getVendredi() {
        return vendredi;
    }

    public void setVendredi(String vendredi) {
        this.vendredi = vendredi;
    }

    public String getSamedi() {
        return samedi;
    }

    public void setSamedi(String samedi) {
        this.samedi = samedi;
    }

    public String getDimanche() {
        return dimanche;
    }

    public void setDimanche(String dimanche) {
        this.dimanche = dimanche;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getPourcentage() {
        return pourcentage;
    }

    public void setPourcentage(String pourcentage) {
        this.pourcentage = pourcentage;
    }

    public String getPlus_que_chambres() {
        return plus_que_chambres;
    }

    public void setPlus_que_chambres(String plus_que_chambres) {
        this.plus_que_chambres = plus_que_chambres;
    }

    public String getPlus_que_chambre() {
        return plus_que_chambre;
    }

    public void setPlus_que_chambre(String plus_que_chambre) {
        this.plus_que_chambre = plus_que_chambre;
    }

    public String getEuro_par_personne() {
        return euro_par_personne;
    }

    public void setEuro_par_personne(String euro_par_personne) {
        this.euro_par_personne = euro_par_personne;
    }

    public String getEuro_etoile_par_personne() {
        return euro_etoile_par_personne;
    }

    public void setEuro_etoile_par_personne(String euro_etoile_par_personne) {
        this.euro_etoile_par_personne = euro_etoile_par_personne;
    }

    public String getVoir() {
        return voir;
    }

    public void setVoir(String voir) {
        this.voir = voir;
    }

    public String getAucun_resultat_dans_les_weekendeals() {
        return aucun_resultat_dans_les_weekendeals;
    }

    public void setAucun_resultat_dans_les_weekendeals(String aucun_resultat_dans_les_weekendeals) {
        this.aucun_resultat_dans_les_weekendeals = aucun_resultat_dans_les_weekendeals;
    }

    public String getVoir_les_sejours_dans_cette_destination() {
        return voir_les_sejours_dans_cette_destination;
    }

    public void setVoir_les_sejours_dans_cette_destination(String voir_les_sejours_dans_cette_destination) {
        this.voir_les_sejours_dans_cette_destination = voir_les_sejours_dans_cette_destination;
    }

    public String getPrix_ttc_par_personne() {
        return prix_ttc_par_personne;
    }

    public void setPrix_ttc_par_personne(String prix_ttc_par_personne) {
        this.prix_ttc_par_personne = prix_ttc_par_personne;
    }

    public String getBesoin_d_aide() {
        return besoin_d_aide;
    }

    public void setBesoin_d_aide(String besoin_d_aide) {
        this.besoin_d_aide = besoin_d_aide;
    }

    public String getAppelez_un_conseiller_Gardaza_au() {
        return appelez_un_conseiller_Gardaza_au;
    }

    public void setAppelez_un_conseiller_Gardaza_au(String appelez_un_conseiller_Gardaza_au) {
        this.appelez_un_conseiller_Gardaza_au = appelez_un_conseiller_Gardaza_au;
    }

    public String getTaxe0() {
        return taxe0;
    }

    public void setTaxe0(String taxe0) {
        this.taxe0 = taxe0;
    }

    public String getTaxe1() {
        return taxe1;
    }

    public void setTaxe1(String taxe1) {
        this.taxe1 = taxe1;
    }
}
