/*
 * Holds wording strings that Gson reads from JSON, with one nullable property per JSON key and no
 * logic of its own, so values come in only through deserialization or the setters.
 */
package com.gardaza.main.modal.dynamicwording

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson matches each property to the exact, case-sensitive key in its SerializedName, so the Kotlin
 * names can be renamed freely, but changing a key string breaks the mapping; note that keys such
 * as COUPLE are upper case while most are lower case. Every property defaults to null, so a key
 * missing from the JSON stays null and readers must handle that. Expose matters only for a Gson
 * instance built to exclude unannotated fields, and there it keeps all of these. As a data class,
 * equality and hashCode compare all twenty-six values.
 */
data class ProductReview(
    @SerializedName("avis_clients")
    @Expose
    var avisClients: String? = null,
    @SerializedName("note")
    @Expose
    var note: String? = null,
    @SerializedName("sur_10_avis_plural")
    @Expose
    var sur10AvisPlural: String? = null,
    @SerializedName("sur_10_avis_single")
    @Expose
    var sur10AvisSingle: String? = null,
    @SerializedName("accueil")
    @Expose
    var accueil: String? = null,
    @SerializedName("proprete")
    @Expose
    var proprete: String? = null,
    @SerializedName("situation")
    @Expose
    var situation: String? = null,
    @SerializedName("confort")
    @Expose
    var confort: String? = null,
    @SerializedName("repas")
    @Expose
    var repas: String? = null,
    @SerializedName("qualite_par_prix")
    @Expose
    var qualiteParPrix: String? = null,
    @SerializedName("COUPLE")
    @Expose
    var couple: String? = null,
    @SerializedName("FAMILY")
    @Expose
    var family: String? = null,
    @SerializedName("FRIENDS")
    @Expose
    var friends: String? = null,
    @SerializedName("OTHERS")
    @Expose
    var others: String? = null,
    @SerializedName("derniers_avis_clients")
    @Expose
    var derniersAvisClients: String? = null,
    @SerializedName("dernier_avis_client")
    @Expose
    var dernierAvisClient: String? = null,
    @SerializedName("avis_certifies")
    @Expose
    var avisCertifies: String? = null,
    @SerializedName("avis_certifie")
    @Expose
    var avisCertifie: String? = null,
    @SerializedName("ils_ont_sejournes_nous_avons_verifie")
    @Expose
    var ilsOntSejournesNousAvonsVerifie: String? = null,
    @SerializedName("note_moyenne_sur_10")
    @Expose
    var noteMoyenneSur10: String? = null,
    @SerializedName("prix_ttc_par_personne")
    @Expose
    var prixTtcParPersonne: String? = null,
    @SerializedName("besoin_d_aide")
    @Expose
    var besoinDAide: String? = null,
    @SerializedName("Appelez_un_conseiller_Gardaza_au")
    @Expose
    var appelezUnConseillerGardazaAu: String? = null,
    @SerializedName("taxe0")
    @Expose
    var taxe0: String? = null,
    @SerializedName("taxe1")
    @Expose
    var taxe1: String? = null,
    @SerializedName("voir_les_tarifs")
    @Expose
    var voirLesTarifs: String? = null,
    @SerializedName("avis_clients_ayant_sejourne_dans_cet_etablissement")
    @Expose
    var avisClientsAyantSejourneDansCetEtablissement: String? = null
)
