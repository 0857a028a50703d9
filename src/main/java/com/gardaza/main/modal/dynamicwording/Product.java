/*
 * Holds a flat set of text values that Gson fills from one JSON object. Each value lands in the
 * String field whose @SerializedName matches a key of that object exactly. Nothing here reads,
 * transforms or cross-checks the values, and every field has a plain getter and setter that pass
 * the stored reference through unchanged. Gson sets the fields by reflection, so parsing never
 * goes through the setters. Any key missing from the JSON leaves its field null, so each getter
 * can return null.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

   /**
    * The JSON key is upper case while the field is lower case. Gson matches the annotated name
    * case-sensitively, so only a key spelled "ACCES" fills this field, and an incoming "acces" key
    * is ignored.
    */
   @SerializedName("ACCES")
   @Expose
   private String acces;
   @SerializedName("a")
   @Expose
   private String a;
   @SerializedName("quand")
   @Expose
   private String quand;
   @SerializedName("general")
   @Expose
   private String general;
   @SerializedName("equipment")
   @Expose
   private String equipment;
   @SerializedName("leisure")
   @Expose
   private String leisure;
   @SerializedName("wifi")
   @Expose
   private String wifi;
   @SerializedName("parking")
   @Expose
   private String parking;
   /**
    * Stored as text like every field here. If the JSON sends a number under "pourcentage", Gson's
    * String adapter keeps its literal form, so 15 arrives as "15" and 15.0 as "15.0"; no
    * arithmetic happens in this class.
    */
   @SerializedName("pourcentage")
   @Expose
   private String pourcentage;
   /**
    * Kept as a String, as is note_moyenne_sur_10 below. Any numeric parsing or range check of
    * these values has to happen in the caller, because nothing here rejects non-numeric or
    * out-of-range text.
    */
   @SerializedName("avis_client_sur_10")
   @Expose
   private String avis_client_sur_10;
   @SerializedName("a_savoir")
   @Expose
   private String a_savoir;
   /**
    * The annotation spells the key with a capital G. A JSON key "gardaza_aime" would not match,
    * even though it equals the field name, and the field would stay null.
    */
   @SerializedName("Gardaza_aime")
   @Expose
   private String gardaza_aime;
   @SerializedName("note_moyenne_sur_10")
   @Expose
   private String note_moyenne_sur_10;
   @SerializedName("horaires")
   @Expose
   private String horaires;
   @SerializedName("see_menu")
   @Expose
   private String see_menu;
   @SerializedName("kitchen")
   @Expose
   private String kitchen;
   @SerializedName("family")
   @Expose
   private String family;
   @SerializedName("surroundings")
   @Expose
   private String surroundings;
   @SerializedName("beach")
   @Expose
   private String beach;
   /**
    * "bon_a_savoir", "a_savoir" and "ce_qu_il_faut_savoir" are three separate keys bound to three
    * fields. A payload carrying only one of them leaves the other two null.
    */
   @SerializedName("bon_a_savoir")
   @Expose
   private String bon_a_savoir;
   @SerializedName("partager")
   @Expose
   private String partager;
   @SerializedName("partager_par_email")
   @Expose
   private String partager_par_email;
   /**
    * "euro_etoile_global" and "euro_global" are read independently. Neither getter falls back to
    * the other when its own key is absent.
    */
   @SerializedName("euro_etoile_global")
   @Expose
   private String euro_etoile_global;
   @SerializedName("euro_global")
   @Expose
   private String euro_global;
   @SerializedName("votre_sejour")
   @Expose
   private String votre_sejour;
   @SerializedName("voir_les_tarifs")
   @Expose
   private String voir_les_tarifs;
   /**
    * taxe0 and taxe1 are unrelated as far as this code goes: two keys, two fields, and no ordering
    * or pairing enforced between them.
    */
   @SerializedName("taxe0")
   @Expose
   private String taxe0;
   @SerializedName("taxe1")
   @Expose
   private String taxe1;
   @SerializedName("annulation_gratuite")
   @Expose
   private String annulation_gratuite;
   /**
    * Held as raw text with no parsing or format check. Whatever string the JSON carries under this
    * key is returned as is by its getter.
    */
   @SerializedName("annulation_gratuite_date")
   @Expose
   private String annulation_gratuite_date;
   @SerializedName("non_annulable")
   @Expose
   private String non_annulable;
   @SerializedName("non_annulable_too_late")
   @Expose
   private String non_annulable_too_late;
   @SerializedName("jusqu_a")
   @Expose
   private String jusqu_a;
   @SerializedName("a_partir_de")
   @Expose
   private String a_partir_de;
   @SerializedName("euro_par_pers")
   @Expose
   private String euro_par_pers;
   @SerializedName("euro_etoile_par_personnes")
   @Expose
   private String euro_etoile_par_personnes;
   /**
    * "plus_dinofs" and "plus_d_infos" are two distinct keys bound to two fields. If a payload
    * carries only one of them, the other stays null, so reading one getter never yields the
    * other's value. Both mappings must be kept if either key can appear.
    */
   @SerializedName("plus_dinofs")
   @Expose
   private String plus_dinofs;
   @SerializedName("plus_d_infos")
   @Expose
   private String plus_d_infos;
   @SerializedName("a_voir_a_proximite")
   @Expose
   private String a_voir_a_proximite;
   @SerializedName("voir_les_sejours_de_cet_hotel")
   @Expose
   private String voir_les_sejours_de_cet_hotel;
   @SerializedName("prix_ttc_par_personne")
   @Expose
   private String prix_ttc_par_personne;
   @SerializedName("besoin_d_aide")
   @Expose
   private String besoin_d_aide;
   /**
    * Another capitalised key. Only "Appelez_un_conseiller_Gardaza_au" with that exact casing fills
    * this field, while the field and its accessors use a lower-case first letter.
    */
   @SerializedName("Appelez_un_conseiller_Gardaza_au")
   @Expose
   private String appelez_un_conseiller_Gardaza_au;
   @SerializedName("equipements_de_l_hotel")
   @Expose
   private String equipements_de_l_hotel;
   /**
    * "depart" and "arrivee" are separate from "horaires_de_depart" and "horaires_d_arrivee"
    * further down. All four are filled independently, with no fallback between them.
    */
   @SerializedName("depart")
   @Expose
   private String depart;
   @SerializedName("arrivee")
   @Expose
   private String arrivee;
   @SerializedName("equipement_de_la_chambre")
   @Expose
   private String equipement_de_la_chambre;
   @SerializedName("superficie")
   @Expose
   private String superficie;
   @SerializedName("capacite_max_de_la_chambre")
   @Expose
   private String capacite_max_de_la_chambre;
   @SerializedName("lieu")
   @Expose
   private String lieu;
   @SerializedName("horaires_d_arrivee")
   @Expose
   private String horaires_d_arrivee;
   /**
    * The blank line before the declaration does not detach these annotations. Both still apply to
    * horaires_de_depart, which is mapped like every other field.
    */
   @SerializedName("horaires_de_depart")
   @Expose

   private String horaires_de_depart;
   @SerializedName("votre_sejour_comprends")
   @Expose
   private String votre_sejour_comprends;
   @SerializedName("voir_l_hotel")
   @Expose
   private String voir_l_hotel;
   @SerializedName("points_forts")
   @Expose
   private String points_forts;
   @SerializedName("l_hotel")
   @Expose
   private String l_hotel;
   @SerializedName("type_de_lit")
   @Expose
   private String type_de_lit;
   @SerializedName("pourquoi_y_aller")
   @Expose
   private String pourquoi_y_aller;


   @SerializedName("comment_reserver")
   @Expose
   private String comment_reserver;

   @SerializedName("equipement_conditions")
   @Expose
   private String equipement_conditions;
   @SerializedName("l_endroit")
   @Expose
   private String l_endroit;
   @SerializedName("comment_s_y_rendre")
   @Expose
   private String comment_s_y_rendre;
   @SerializedName("sites_d_interet")
   @Expose
   private String sites_d_interet;
   @SerializedName("en_avion")
   @Expose
   private String en_avion;
   @SerializedName("en_train")
   @Expose
   private String en_train;
   @SerializedName("en_voiture")
   @Expose
   private String en_voiture;
   /**
    * Each title and text pair in this block uses two separate keys. Nothing here ties them
    * together, so a title can be present while its text is null, or the reverse.
    */
   @SerializedName("informations_complementaires_title")
   @Expose
   private String informations_complementaires_title;
   @SerializedName("informations_complementaires_text")
   @Expose
   private String informations_complementaires_text;
   @SerializedName("taxe_de_sejour_title")
   @Expose
   private String taxe_de_sejour_title;
   @SerializedName("taxe_de_sejour_text")
   @Expose
   private String taxe_de_sejour_text;
   @SerializedName("conditions_de_modifications_title")
   @Expose
   private String conditions_de_modifications_title;
   @SerializedName("conditions_de_modifications_text")
   @Expose
   private String conditions_de_modifications_text;
   @SerializedName("ce_qu_il_faut_savoir")
   @Expose
   private String ce_qu_il_faut_savoir;
   @SerializedName("menu")
   @Expose
   private String menu;
   /**
    * Distinct from both "ACCES" and "sites_d_interet". A payload with only those two keys leaves
    * this field null.
    */
   @SerializedName("acces_et_sites_d_interet")
   @Expose
   private String acces_et_sites_d_interet;

   /**
    * Returns the stored reference as is, or null when the key was absent. Like every getter here,
    * it neither trims the value nor substitutes a default.
    */
   public String getEuro_etoile_global() {
      return euro_etoile_global;
   }

   /**
    * Setters do no validation and accept null. Because Gson writes the fields directly, a check
    * added to a setter would not apply to parsed data, only to values set by callers.
    */
   public void setEuro_etoile_global(String euro_etoile_global) {
      this.euro_etoile_global = euro_etoile_global;
   }

   public String getEuro_global() {
      return euro_global;
   }

   public void setEuro_global(String euro_global) {
      this.euro_global = euro_global;
   }

   public String getVotre_sejour() {
      return votre_sejour;
   }

   public void setVotre_sejour(String votre_sejour) {
      this.votre_sejour = votre_sejour;
   }

   public String getA() {
      return a;
   }

   public void setA(String a) {
      this.a = a;
   }

   public String getEuro_par_pers() {
      return euro_par_pers;
   }

   public void setEuro_par_pers(String euro_par_pers) {
      this.euro_par_pers = euro_par_pers;
   }

   public String getEuro_etoile_par_personnes() {
      return euro_etoile_par_personnes;
   }

   public void setEuro_etoile_par_personnes(String euro_etoile_par_personnes) {
      this.euro_etoile_par_personnes = euro_etoile_par_personnes;
   }

   public String getPourcentage() {
      return pourcentage;
   }

   public void setPourcentage(String pourcentage) {
      this.pourcentage = pourcentage;
   }

   public String getGardaza_aime() {
      return gardaza_aime;
   }

   public void setGardaza_aime(String gardaza_aime) {
      this.gardaza_aime = gardaza_aime;
   }

   public String getAvis_client_sur_10() {
      return avis_client_sur_10;
   }

   public void setAvis_client_sur_10(String avis_client_sur_10) {
      this.avis_client_sur_10 = avis_client_sur_10;
   }

   public String getNote_moyenne_sur_10() {
      return note_moyenne_sur_10;
   }

   public void setNote_moyenne_sur_10(String note_moyenne_sur_10) {
      this.note_moyenne_sur_10 = note_moyenne_sur_10;
   }

   /**
    * Only the "l_hotel" value of a JSON object parsed into this class lands here. ProductCart maps
    * the same key name to its own separate field.
    */
   public String getL_hotel() {
      return l_hotel;
   }

   public void setL_hotel(String l_hotel) {
      this.l_hotel = l_hotel;
   }

   public String getCe_qu_il_faut_savoir() {
      return ce_qu_il_faut_savoir;
   }

   public void setCe_qu_il_faut_savoir(String ce_qu_il_faut_savoir) {
      this.ce_qu_il_faut_savoir = ce_qu_il_faut_savoir;
   }

   public String getEquipements_de_l_hotel() {
      return equipements_de_l_hotel;
   }

   public void setEquipements_de_l_hotel(String equipements_de_l_hotel) {
      this.equipements_de_l_hotel = equipements_de_l_hotel;
   }

   public String getA_voir_a_proximite() {
      return a_voir_a_proximite;
   }

   public void setA_voir_a_proximite(String a_voir_a_proximite) {
      this.a_voir_a_proximite = a_voir_a_proximite;
   }

   public String getPartager_par_email() {
      return partager_par_email;
   }

   public void setPartager_par_email(String partager_par_email) {
      this.partager_par_email = partager_par_email;
   }

   public String getHoraires_d_arrivee() {
      return horaires_d_arrivee;
   }

   public void setHoraires_d_arrivee(String horaires_d_arrivee) {
      this.horaires_d_arrivee = horaires_d_arrivee;
   }

   public String getHoraires_de_depart() {
      return horaires_de_depart;
   }

   public void setHoraires_de_depart(String horaires_de_depart) {
      this.horaires_de_depart = horaires_de_depart;
   }

   public String getA_partir_de() {
      return a_partir_de;
   }

   public void setA_partir_de(String a_partir_de) {
      this.a_partir_de = a_partir_de;
   }

   public String getJusqu_a() {
      return jusqu_a;
   }

   public void setJusqu_a(String jusqu_a) {
      this.jusqu_a = jusqu_a;
   }

   public String getVoir_les_sejours_de_cet_hotel() {
      return voir_les_sejours_de_cet_hotel;
   }

   public void setVoir_les_sejours_de_cet_hotel(String voir_les_sejours_de_cet_hotel) {
      this.voir_les_sejours_de_cet_hotel = voir_les_sejours_de_cet_hotel;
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

   /**
    * The getter name follows the field, not the JSON key. Both happen to read "taxe0" here, but
    * for capitalised keys such as "ACCES" the getter name and key differ.
    */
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

   public String getVoir_les_tarifs() {
      return voir_les_tarifs;
   }

   public void setVoir_les_tarifs(String voir_les_tarifs) {
      this.voir_les_tarifs = voir_les_tarifs;
   }

   public String getPartager() {
      return partager;
   }

   public void setPartager(String partager) {
      this.partager = partager;
   }

   public String getAnnulation_gratuite() {
      return annulation_gratuite;
   }

   public void setAnnulation_gratuite(String annulation_gratuite) {
      this.annulation_gratuite = annulation_gratuite;
   }

   public String getAnnulation_gratuite_date() {
      return annulation_gratuite_date;
   }

   public void setAnnulation_gratuite_date(String annulation_gratuite_date) {
      this.annulation_gratuite_date = annulation_gratuite_date;
   }

   public String getNon_annulable() {
      return non_annulable;
   }

   public void setNon_annulable(String non_annulable) {
      this.non_annulable = non_annulable;
   }

   public String getNon_annulable_too_late() {
      return non_annulable_too_late;
   }

   public void setNon_annulable_too_late(String non_annulable_too_late) {
      this.non_annulable_too_late = non_annulable_too_late;
   }

   public String getPlus_d_infos() {
      return plus_d_infos;
   }

   public void setPlus_d_infos(String plus_d_infos) {
      this.plus_d_infos = plus_d_infos;
   }

   public String getVoir_l_hotel() {
      return voir_l_hotel;
   }

   public void setVoir_l_hotel(String voir_l_hotel) {
      this.voir_l_hotel = voir_l_hotel;
   }

   public String getVotre_sejour_comprends() {
      return votre_sejour_comprends;
   }

   public void setVotre_sejour_comprends(String votre_sejour_comprends) {
      this.votre_sejour_comprends = votre_sejour_comprends;
   }

   public String getPoints_forts() {
      return points_forts;
   }

   public void setPoints_forts(String points_forts) {
      this.points_forts = points_forts;
   }

   public String getSuperficie() {
      return superficie;
   }

   public void setSuperficie(String superficie) {
      this.superficie = superficie;
   }

   public String getCapacite_max_de_la_chambre() {
      return capacite_max_de_la_chambre;
   }

   public void setCapacite_max_de_la_chambre(String capacite_max_de_la_chambre) {
      this.capacite_max_de_la_chambre = capacite_max_de_la_chambre;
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

   public String getEquipement_de_la_chambre() {
      return equipement_de_la_chambre;
   }

   public void setEquipement_de_la_chambre(String equipement_de_la_chambre) {
      this.equipement_de_la_chambre = equipement_de_la_chambre;
   }

   /**
    * Returns only the "plus_dinofs" value. A caller that wants the "plus_d_infos" text must use
    * getPlus_d_infos, which reads a different field.
    */
   public String getPlus_dinofs() {
      return plus_dinofs;
   }

   public void setPlus_dinofs(String plus_dinofs) {
      this.plus_dinofs = plus_dinofs;
   }

   public String getQuand() {
      return quand;
   }

   public void setQuand(String quand) {
      this.quand = quand;
   }

   public String getLieu() {
      return lieu;
   }

   public void setLieu(String lieu) {
      this.lieu = lieu;
   }

   public String getHoraires() {
      return horaires;
   }

   public void setHoraires(String horaires) {
      this.horaires = horaires;
   }

   public String getType_de_lit() {
      return type_de_lit;
   }

   public void setType_de_lit(String type_de_lit) {
      this.type_de_lit = type_de_lit;
   }

   public String getPourquoi_y_aller() {
      return pourquoi_y_aller;
   }

   public void setPourquoi_y_aller(String pourquoi_y_aller) {
      this.pourquoi_y_aller = pourquoi_y_aller;
   }

   public String getComment_reserver() {
      return comment_reserver;
   }

   public void setComment_reserver(String comment_reserver) {
      this.comment_reserver = comment_reserver;
   }

   public String getA_savoir() {
      return a_savoir;
   }

   public void setA_savoir(String a_savoir) {
      this.a_savoir = a_savoir;
   }

   public String getEquipement_conditions() {
      return equipement_conditions;
   }

   public void setEquipement_conditions(String equipement_conditions) {
      this.equipement_conditions = equipement_conditions;
   }

   public String getL_endroit() {
      return l_endroit;
   }

   public void setL_endroit(String l_endroit) {
      this.l_endroit = l_endroit;
   }

   public String getComment_s_y_rendre() {
      return comment_s_y_rendre;
   }

   public void setComment_s_y_rendre(String comment_s_y_rendre) {
      this.comment_s_y_rendre = comment_s_y_rendre;
   }

   public String getSites_d_interet() {
      return sites_d_interet;
   }

   public void setSites_d_interet(String sites_d_interet) {
      this.sites_d_interet = sites_d_interet;
   }

   public String getEn_avion() {
      return en_avion;
   }

   public void setEn_avion(String en_avion) {
      this.en_avion = en_avion;
   }

   public String getEn_train() {
      return en_train;
   }

   public void setEn_train(String en_train) {
      this.en_train = en_train;
   }

   public String getEn_voiture() {
      return en_voiture;
   }

   public void setEn_voiture(String en_voiture) {
      this.en_voiture = en_voiture;
   }

   public String getInformations_complementaires_title() {
      return informations_complementaires_title;
   }

   public void setInformations_complementaires_title(String informations_complementaires_title) {
      this.informations_complementaires_title = informations_complementaires_title;
   }

   public String getInformations_complementaires_text() {
      return informations_complementaires_text;
   }

   public void setInformations_complementaires_text(String informations_complementaires_text) {
      this.informations_complementaires_text = informations_complementaires_text;
   }

   public String getTaxe_de_sejour_title() {
      return taxe_de_sejour_title;
   }

   public void setTaxe_de_sejour_title(String taxe_de_sejour_title) {
      this.taxe_de_sejour_title = taxe_de_sejour_title;
   }

   public String getTaxe_de_sejour_text() {
      return taxe_de_sejour_text;
   }

   public void setTaxe_de_sejour_text(String taxe_de_sejour_text) {
      this.taxe_de_sejour_text = taxe_de_sejour_text;
   }

   public String getConditions_de_modifications_title() {
      return conditions_de_modifications_title;
   }

   public void setConditions_de_modifications_title(String conditions_de_modifications_title) {
      this.conditions_de_modifications_title = conditions_de_modifications_title;
   }

   public String getConditions_de_modifications_text() {
      return conditions_de_modifications_text;
   }

   public void setConditions_de_modifications_text(String conditions_de_modifications_text) {
      this.conditions_de_modifications_text = conditions_de_modifications_text;
   }

   public String getParking() {
      return parking;
   }

   public void setParking(String parking) {
      this.parking = parking;
   }

   public String getWifi() {
      return wifi;
   }

   public void setWifi(String wifi) {
      this.wifi = wifi;
   }

   public String getLeisure() {
      return leisure;
   }

   public void setLeisure(String leisure) {
      this.leisure = leisure;
   }

   public String getEquipment() {
      return equipment;
   }

   public void setEquipment(String equipment) {
      this.equipment = equipment;
   }

   public String getGeneral() {
      return general;
   }

   public void setGeneral(String general) {
      this.general = general;
   }

   /**
    * Yields the value read from the upper-case "ACCES" key, or null when the payload spelled that
    * key any other way.
    */
   public String getAcces() {
      return acces;
   }

   public void setAcces(String acces) {
      this.acces = acces;
   }

   public String getAcces_et_sites_d_interet() {
      return acces_et_sites_d_interet;
   }

   public void setAcces_et_sites_d_interet(String acces_et_sites_d_interet) {
      this.acces_et_sites_d_interet = acces_et_sites_d_interet;
   }

   /**
    * "see_menu" and "menu" are separate keys. This getter returns null when only "menu" was sent,
    * and getMenu returns null when only "see_menu" was sent.
    */
   public String getSee_menu() {
      return see_menu;
   }

   public void setSee_menu(String see_menu) {
      this.see_menu = see_menu;
   }

   public String getMenu() {
      return menu;
   }

   public void setMenu(String menu) {
      this.menu = menu;
   }

   public String getKitchen() {
      return kitchen;
   }

   public void setKitchen(String kitchen) {
      this.kitchen = kitchen;
   }

   public String getFamily() {
      return family;
   }

   public void setFamily(String family) {
      this.family = family;
   }

   public String getSurroundings() {
      return surroundings;
   }

   public void setSurroundings(String surroundings) {
      this.surroundings = surroundings;
   }

   public String getBeach() {
      return beach;
   }

   public void setBeach(String beach) {
      this.beach = beach;
   }

   /**
    * The last accessor pair. Like the rest, it reads and writes the field with no side effects, so
    * accessors can be called in any order and any number of times.
    */
   public String getBon_a_savoir() {
      return bon_a_savoir;
   }

   public void setBon_a_savoir(String bon_a_savoir) {
      this.bon_a_savoir = bon_a_savoir;
   }

}
