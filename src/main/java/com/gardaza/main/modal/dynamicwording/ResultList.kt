/*
 * Holds the values of one JSON object as nullable strings, one property per key, for Gson to read
 * and write.
 */
package com.gardaza.main.modal.dynamicwording

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each annotation uses the field target, so it sits on the backing field that Gson reads. Because
 * every parameter has a default, Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON stays null. Key names must match exactly and are case-sensitive, so
 * "Promotions" will not match "promotions". Keys such as "resultat_a-proximite" must also keep
 * their hyphen. On input, km accepts "km" or "km " with a trailing space; if both appear, the one
 * read last wins. On output, km is always written as "km".
 */
data class ResultList(

    @field:SerializedName("ou_voulez_vous_aller")
    @field:Expose
    var ouVoulezVousAller: String? = null,

    @field:SerializedName("thematiques")
    @field:Expose
    var thematiques: String? = null,

    @field:SerializedName("dates")
    @field:Expose
    var dates: String? = null,

    @field:SerializedName("resultats")
    @field:Expose
    var resultats: String? = null,

    @field:SerializedName("resultat")
    @field:Expose
    var resultat: String? = null,

    @field:SerializedName("filtrer")
    @field:Expose
    var filtrer: String? = null,

    @field:SerializedName("resultat_a-proximite")
    @field:Expose
    var resultatAProximite: String? = null,

    @field:SerializedName("pas_de_resultats_exacts")
    @field:Expose
    var pasDeResultatsExacts: String? = null,

    @field:SerializedName("pas_de_resultats")
    @field:Expose
    var pasDeResultats: String? = null,

    @field:SerializedName("a")
    @field:Expose
    var a: String? = null,

    @field:SerializedName("km", alternate = arrayOf("km "))
    @field:Expose
    var km: String? = null,

    @field:SerializedName("pourcentage")
    @field:Expose
    var pourcentage: String? = null,

    @field:SerializedName("euro_par_pers")
    @field:Expose
    var euroParPers: String? = null,

    @field:SerializedName("euro_etoile_par_personnes")
    @field:Expose
    var euroEtoileParPersonnes: String? = null,

    @field:SerializedName("euro_global")
    @field:Expose
    var euroGlobal: String? = null,

    @field:SerializedName("euro_etoile_global")
    @field:Expose
    var euroEtoileGlobal: String? = null,

    @field:SerializedName("Promotions")
    @field:Expose
    var promotions: String? = null,

    @field:SerializedName("voir")
    @field:Expose
    var voir: String? = null,

    @field:SerializedName("voir_les_sejours_de_cet_hotel")
    @field:Expose
    var voirLesSejoursDeCetHotel: String? = null,

    @field:SerializedName("plus_que_chambres")
    @field:Expose
    var plusQueChambres: String? = null,

    @field:SerializedName("plus_que_chambre")
    @field:Expose
    var plusQueChambre: String? = null,

    @field:SerializedName("prix_ttc_par_personne")
    @field:Expose
    var prixTtcParPersonne: String? = null,

    @field:SerializedName("besoin_d_aide")
    @field:Expose
    var besoinDAide: String? = null,

    @field:SerializedName("Appelez_un_conseiller_Gardaza_au")
    @field:Expose
    var appelezUnConseillerGardazaAu: String? = null,

    @field:SerializedName("taxe0")
    @field:Expose
    var taxe0: String? = null,

    @field:SerializedName("taxe1")
    @field:Expose
    var taxe1: String? = null,

    @field:SerializedName("composition")
    @field:Expose
    var composition: String? = null,

    @field:SerializedName("ventes_flash_jour")
    @field:Expose
    var ventesFlashJour: String? = null,

    @field:SerializedName("ventes_flash_jours")
    @field:Expose
    var ventesFlashJours: String? = null,

    @field:SerializedName("derniere_minute")
    @field:Expose
    var derniereMinute: String? = null,

    @field:SerializedName("compo")
    @field:Expose
    var compo: String? = null,

    @field:SerializedName("personnes")
    @field:Expose
    var personnes: String? = null,

    @field:SerializedName("meme_chambre")
    @field:Expose
    var memeChambre: String? = null,

    @field:SerializedName("valider")
    @field:Expose
    var valider: String? = null,

    @field:SerializedName("composition_bebe")
    @field:Expose
    var compositionBebe: String? = null,

    @field:SerializedName("composition_enfants")
    @field:Expose
    var compositionEnfants: String? = null,

    @field:SerializedName("selectionner")
    @field:Expose
    var selectionner: String? = null,

    @field:SerializedName("choisir_dates")
    @field:Expose
    var choisirDates: String? = null,

    @field:SerializedName("no_stays_available")
    @field:Expose
    var noStaysAvailable: String? = null,

    @field:SerializedName("pets_allowed")
    @field:Expose
    var petsAllowed: String? = null,

    @field:SerializedName("avec_wifi")
    @field:Expose
    var avecWifi: String? = null,

    @field:SerializedName("exclude_nearby")
    @field:Expose
    var excludeNearby: String? = null,

    @field:SerializedName("not_bookable")
    @field:Expose
    var notBookable: String? = null,


)
