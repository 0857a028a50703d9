/*
 * Holds ten string values that Gson fills from a JSON object, each bound to one key by
 * SerializedName. Fields start as "" and the implicit no-argument constructor lets Gson keep that
 * default for any key the JSON lacks. The accessors read and replace the fields with no checks or
 * formatting.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class FollowUs {

    @SerializedName("suivez_nous")
    private String suivez_nous = "";
    /**
     * The key "inscrivez-vous_a_la_newsletter" has a hyphen, so the field name uses an underscore
     * and the annotation carries the exact key.
     */
    @SerializedName("inscrivez-vous_a_la_newsletter")
    private String inscrivez_vous_a_la_newsletter = "";
    @SerializedName("et_soyez_surs_de_ne_manquer_aucun_bon_plan")
    private String et_soyez_surs_de_ne_manquer_aucun_bon_plan = "";
    @SerializedName("votre_adresse_email")
    private String votre_adresse_email = "";
    @SerializedName("votre_code_postal")
    private String votre_code_postal = "";
    @SerializedName("s_inscrire")
    private String s_inscrire = "";
    /**
     * Likewise hyphenated; its field name begins like suivez_nous above but the two read different
     * keys, so renaming either must keep its own annotation.
     */
    @SerializedName("suivez-nous_sur_les_reseaux_sociaux")
    private String suivez_nous_sur_les_reseaux_sociaux = "";
    /**
     * facebook, twitter and google_plus are plain string fields; whatever the JSON puts under
     * those keys is returned unchanged by the getters.
     */
    @SerializedName("facebook")
    private String facebook = "";
    @SerializedName("twitter")
    private String twitter = "";
    @SerializedName("google_plus")
    private String google_plus = "";

    public String getSuivez_nous() {
        return suivez_nous;
    }

    public void setSuivez_nous(String suivez_nous) {
        this.suivez_nous = suivez_nous;
    }

    public String getInscrivez_vous_a_la_newsletter() {
        return inscrivez_vous_a_la_newsletter;
    }

    public void setInscrivez_vous_a_la_newsletter(String inscrivez_vous_a_la_newsletter) {
        this.inscrivez_vous_a_la_newsletter = inscrivez_vous_a_la_newsletter;
    }

    public String getEt_soyez_surs_de_ne_manquer_aucun_bon_plan() {
        return et_soyez_surs_de_ne_manquer_aucun_bon_plan;
    }

    public void setEt_soyez_surs_de_ne_manquer_aucun_bon_plan(String et_soyez_surs_de_ne_manquer_aucun_bon_plan) {
        this.et_soyez_surs_de_ne_manquer_aucun_bon_plan = et_soyez_surs_de_ne_manquer_aucun_bon_plan;
    }

    public String getVotre_adresse_email() {
        return votre_adresse_email;
    }

    public void setVotre_adresse_email(String votre_adresse_email) {
        this.votre_adresse_email = votre_adresse_email;
    }

    public String getVotre_code_postal() {
        return votre_code_postal;
    }

    public void setVotre_code_postal(String votre_code_postal) {
        this.votre_code_postal = votre_code_postal;
    }

    /**
     * Returns "" rather than null when the s_inscrire key was absent.
     */
    public String getS_inscrire() {
        return s_inscrire;
    }

    public void setS_inscrire(String s_inscrire) {
        this.s_inscrire = s_inscrire;
    }

    public String getSuivez_nous_sur_les_reseaux_sociaux() {
        return suivez_nous_sur_les_reseaux_sociaux;
    }

    public void setSuivez_nous_sur_les_reseaux_sociaux(String suivez_nous_sur_les_reseaux_sociaux) {
        this.suivez_nous_sur_les_reseaux_sociaux = suivez_nous_sur_les_reseaux_sociaux;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGoogle_plus() {
        return google_plus;
    }

    public void setGoogle_plus(String google_plus) {
        this.google_plus = google_plus;
    }
}
