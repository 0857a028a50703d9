/*
 * Holds four String values that Gson can read from JSON, each starting as "" so a missing key
 * yields an empty string rather than null; the accessors only read and replace them.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ShareEmail {
    @SerializedName("decouvrez_ce_sejour_sur_gardaza")
    private String decouvrez_ce_sejour_sur_gardaza   = "";
    @SerializedName("j_ai_repere_ce_sejour_sur_gardaza")
    private String j_ai_repere_ce_sejour_sur_gardaza   = "";
    @SerializedName("je_t_invite_a_le_decouvrir")
    private String je_t_invite_a_le_decouvrir   = "";
    /**
     * The key contains a hyphen, which a Java identifier cannot hold, so the field replaces it
     * with an underscore; renaming the field leaves the key unchanged, while editing the
     * annotation changes it.
     */
    @SerializedName("clientMail_BaseURL-clickableCell1")
    private String clientMail_BaseURL_clickableCell1   = "";

    public String getDecouvrez_ce_sejour_sur_gardaza() {
        return decouvrez_ce_sejour_sur_gardaza;
    }

    public void setDecouvrez_ce_sejour_sur_gardaza(String decouvrez_ce_sejour_sur_gardaza) {
        this.decouvrez_ce_sejour_sur_gardaza = decouvrez_ce_sejour_sur_gardaza;
    }

    public String getJ_ai_repere_ce_sejour_sur_gardaza() {
        return j_ai_repere_ce_sejour_sur_gardaza;
    }

    public void setJ_ai_repere_ce_sejour_sur_gardaza(String j_ai_repere_ce_sejour_sur_gardaza) {
        this.j_ai_repere_ce_sejour_sur_gardaza = j_ai_repere_ce_sejour_sur_gardaza;
    }

    public String getJe_t_invite_a_le_decouvrir() {
        return je_t_invite_a_le_decouvrir;
    }

    public void setJe_t_invite_a_le_decouvrir(String je_t_invite_a_le_decouvrir) {
        this.je_t_invite_a_le_decouvrir = je_t_invite_a_le_decouvrir;
    }

    /**
     * Returns the stored text unchanged; nothing here checks or builds its content.
     */
    public String getClientMail_BaseURL_clickableCell1() {
        return clientMail_BaseURL_clickableCell1;
    }

    public void setClientMail_BaseURL_clickableCell1(String clientMail_BaseURL_clickableCell1) {
        this.clientMail_BaseURL_clickableCell1 = clientMail_BaseURL_clickableCell1;
    }
}
