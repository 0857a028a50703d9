/*
 * Holds nine string values that Gson reads from a JSON object, one per annotated key. Every field
 * starts as an empty string, and because the class has only the implicit no-argument constructor,
 * Gson runs those initializers first, so a key missing from the JSON leaves "" rather than null.
 * The accessors read and replace the fields without checks; a setter given null stores null, which
 * undoes that default.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ContactUsEmail {

    @SerializedName("votre_email")
    private String votre_email = "";
    @SerializedName("nom_etoile")
    private String nom_etoile = "";
    @SerializedName("email_etoile")
    private String email_etoile = "";
    @SerializedName("motif_etoile")
    private String motif_etoile = "";
    @SerializedName("message")
    private String message = "";
    /**
     * The field name matches its key exactly, so the annotation adds nothing under Gson's default
     * naming, but it keeps the binding fixed if the Gson instance uses another naming policy or
     * the field is renamed.
     */
    @SerializedName("les_champs_marques_d_un_asterisque_sont_obligatoires")
    private String les_champs_marques_d_un_asterisque_sont_obligatoires = "";
    @SerializedName("envoyer")
    private String envoyer = "";
    @SerializedName("votre_message_a_bien_ete_transmis_merci")
    private String votre_message_a_bien_ete_transmis_merci = "";
    @SerializedName("vous_n_avez_pas_correctement_rempli_toutes_les_informations")
    private String vous_n_avez_pas_correctement_rempli_toutes_les_informations = "";

    public String getVotre_email() {
        return votre_email;
    }

    /**
     * No validation: any string, including an empty one or null, replaces the value read from
     * JSON.
     */
    public void setVotre_email(String votre_email) {
        this.votre_email = votre_email;
    }

    public String getNom_etoile() {
        return nom_etoile;
    }

    public void setNom_etoile(String nom_etoile) {
        this.nom_etoile = nom_etoile;
    }

    public String getEmail_etoile() {
        return email_etoile;
    }

    public void setEmail_etoile(String email_etoile) {
        this.email_etoile = email_etoile;
    }

    public String getMotif_etoile() {
        return motif_etoile;
    }

    public void setMotif_etoile(String motif_etoile) {
        this.motif_etoile = motif_etoile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLes_champs_marques_d_un_asterisque_sont_obligatoires() {
        return les_champs_marques_d_un_asterisque_sont_obligatoires;
    }

    public void setLes_champs_marques_d_un_asterisque_sont_obligatoires(String les_champs_marques_d_un_asterisque_sont_obligatoires) {
        this.les_champs_marques_d_un_asterisque_sont_obligatoires = les_champs_marques_d_un_asterisque_sont_obligatoires;
    }

    public String getEnvoyer() {
        return envoyer;
    }

    public void setEnvoyer(String envoyer) {
        this.envoyer = envoyer;
    }

    public String getVotre_message_a_bien_ete_transmis_merci() {
        return votre_message_a_bien_ete_transmis_merci;
    }

    public void setVotre_message_a_bien_ete_transmis_merci(String votre_message_a_bien_ete_transmis_merci) {
        this.votre_message_a_bien_ete_transmis_merci = votre_message_a_bien_ete_transmis_merci;
    }

    /**
     * Returns the empty-string default when the JSON had no such key, so callers can use it
     * without a null check unless a setter stored null.
     */
    public String getVous_n_avez_pas_correctement_rempli_toutes_les_informations() {
        return vous_n_avez_pas_correctement_rempli_toutes_les_informations;
    }

    public void setVous_n_avez_pas_correctement_rempli_toutes_les_informations(String vous_n_avez_pas_correctement_rempli_toutes_les_informations) {
        this.vous_n_avez_pas_correctement_rempli_toutes_les_informations = vous_n_avez_pas_correctement_rempli_toutes_les_informations;
    }
}
