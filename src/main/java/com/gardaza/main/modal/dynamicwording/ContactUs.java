/*
 * Holds ten string values that Gson fills from a JSON object, each field bound to one key through
 * its SerializedName annotation. No field has an initializer, so a key missing from the JSON
 * leaves its field null, and callers reading through the getters have to allow for that. The
 * getters and setters only read and replace the fields, with no checks or conversion, so the
 * object can also be built or changed by hand after parsing.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ContactUs {

    /**
     * Fields have no access modifier, so classes in this package can read and write them directly
     * as well as through the accessors.
     */
    @SerializedName("appeler")
    String appeler;

    @SerializedName("contactez_nous")
    String contactez_nous;
    @SerializedName("comment_pouvons_nous_vous_aider")
    String comment_pouvons_nous_vous_aider;
    @SerializedName("notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille")
    String notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille;
    /**
     * The JSON key has a hyphen, which a Java name cannot hold, so the field name differs from the
     * key; changing the annotation string, not the field name, is what changes which key is read.
     */
    @SerializedName("contactez-nous_par_email")
    String contactez_nous_par_email;
    @SerializedName("envoyez_un_email")
    String envoyez_un_email;
    @SerializedName("ou")
    String ou;
    @SerializedName("en_appelant_notre_service_clients")
    String en_appelant_notre_service_clients;
    /**
     * taxe0 and taxe1 use the same keys as the fields of the same names in DealsActive; each class
     * reads them only from the JSON object it is itself parsed from.
     */
    @SerializedName("taxe0")
    String taxe0;
    @SerializedName("taxe1")
    String taxe1;

    public String getContactez_nous() {
        return contactez_nous;
    }

    public void setContactez_nous(String contactez_nous) {
        this.contactez_nous = contactez_nous;
    }

    public String getComment_pouvons_nous_vous_aider() {
        return comment_pouvons_nous_vous_aider;
    }

    public void setComment_pouvons_nous_vous_aider(String comment_pouvons_nous_vous_aider) {
        this.comment_pouvons_nous_vous_aider = comment_pouvons_nous_vous_aider;
    }

    public String getNotre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille() {
        return notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille;
    }

    public void setNotre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille(String notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille) {
        this.notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille = notre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille;
    }

    public String getContactez_nous_par_email() {
        return contactez_nous_par_email;
    }

    public void setContactez_nous_par_email(String contactez_nous_par_email) {
        this.contactez_nous_par_email = contactez_nous_par_email;
    }

    public String getEnvoyez_un_email() {
        return envoyez_un_email;
    }

    public void setEnvoyez_un_email(String envoyez_un_email) {
        this.envoyez_un_email = envoyez_un_email;
    }

    public String getOu() {
        return ou;
    }

    public void setOu(String ou) {
        this.ou = ou;
    }

    public String getEn_appelant_notre_service_clients() {
        return en_appelant_notre_service_clients;
    }

    public void setEn_appelant_notre_service_clients(String en_appelant_notre_service_clients) {
        this.en_appelant_notre_service_clients = en_appelant_notre_service_clients;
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

    public String getAppeler() {
        return appeler;
    }

    public void setAppeler(String appeler) {
        this.appeler = appeler;
    }
}
