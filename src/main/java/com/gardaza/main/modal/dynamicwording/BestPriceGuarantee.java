/*
 * Bundles ten independent string values that Gson reads from JSON, one per annotated key, with
 * each key spelled exactly as its field. Every field starts as the empty string, so a partial JSON
 * object still yields non-null getters for the keys it omits. There is no logic beyond plain
 * getters and setters; callers read the values after deserialization and may overwrite any of them
 * individually, since no value depends on another.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Gson can build this through the implicit no-argument constructor, which is what runs the ""
 * initializers before any JSON key is applied.
 */
public class BestPriceGuarantee {

	/**
	 * The annotation, not the field name, decides the JSON key; renaming a field while keeping its
	 * annotation leaves parsing unchanged, but editing the annotation string breaks the binding
	 * for that value.
	 */
	@SerializedName("meilleur_prix_garanti_header")
	private String meilleur_prix_garanti_header = "";
	@SerializedName("meilleur_prix_garanti_contenu")
	private String meilleur_prix_garanti_contenu = "";
	/**
	 * Long keys like this one must match the JSON exactly, since Gson does no fuzzy or
	 * case-insensitive matching.
	 */
	@SerializedName("si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference")
	private String si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference = "";
	@SerializedName("comment_beneficier_de_la_garantie_du_meilleur_prix")
	private String comment_beneficier_de_la_garantie_du_meilleur_prix = "";
	@SerializedName("c_est_tres_simple")
	private String c_est_tres_simple = "";
	@SerializedName("vous_reservez_un_sejour_sur_gardaza")
	private String vous_reservez_un_sejour_sur_gardaza = "";
	@SerializedName("vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet")
	private String vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet = "";
	/**
	 * Despite the number in the key, the field is a plain string: nothing here parses or enforces
	 * a duration.
	 */
	@SerializedName("vous_envoyez_dans_les_24_heures_qui_suivent")
	private String vous_envoyez_dans_les_24_heures_qui_suivent = "";
	@SerializedName("notre_service_clientele_apres_avoir_verifie_les_informations")
	private String notre_service_clientele_apres_avoir_verifie_les_informations = "";
	@SerializedName("vous_profitez_pleinement_de_votre_sejour")
	private String vous_profitez_pleinement_de_votre_sejour = "";

	/**
	 * Getters return the stored reference directly, so the value is whatever the last setter call
	 * or Gson assignment left, possibly null if a setter received null.
	 */
	public String getMeilleur_prix_garanti_header() {
		return meilleur_prix_garanti_header;
	}

	/**
	 * Setters store the argument as is, without trimming, null checks or copying; passing null
	 * replaces the empty-string default.
	 */
	public void setMeilleur_prix_garanti_header(
			String meilleur_prix_garanti_header) {
		this.meilleur_prix_garanti_header = meilleur_prix_garanti_header;
	}

	public String getMeilleur_prix_garanti_contenu() {
		return meilleur_prix_garanti_contenu;
	}

	public void setMeilleur_prix_garanti_contenu(
			String meilleur_prix_garanti_contenu) {
		this.meilleur_prix_garanti_contenu = meilleur_prix_garanti_contenu;
	}

	public String getSi_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference() {
		return si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference;
	}

	public void setSi_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference(
			String si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference) {
		this.si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference = si_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference;
	}

	public String getComment_beneficier_de_la_garantie_du_meilleur_prix() {
		return comment_beneficier_de_la_garantie_du_meilleur_prix;
	}

	public void setComment_beneficier_de_la_garantie_du_meilleur_prix(
			String comment_beneficier_de_la_garantie_du_meilleur_prix) {
		this.comment_beneficier_de_la_garantie_du_meilleur_prix = comment_beneficier_de_la_garantie_du_meilleur_prix;
	}

	public String getC_est_tres_simple() {
		return c_est_tres_simple;
	}

	public void setC_est_tres_simple(String c_est_tres_simple) {
		this.c_est_tres_simple = c_est_tres_simple;
	}

	public String getVous_reservez_un_sejour_sur_gardaza() {
		return vous_reservez_un_sejour_sur_gardaza;
	}

	public void setVous_reservez_un_sejour_sur_gardaza(
			String vous_reservez_un_sejour_sur_gardaza) {
		this.vous_reservez_un_sejour_sur_gardaza = vous_reservez_un_sejour_sur_gardaza;
	}

	/**
	 * Accessor names are built from the field names, so renaming a field means renaming both
	 * accessors to keep callers compiling.
	 */
	public String getVous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet() {
		return vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet;
	}

	public void setVous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet(
			String vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet) {
		this.vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet = vous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet;
	}

	public String getVous_envoyez_dans_les_24_heures_qui_suivent() {
		return vous_envoyez_dans_les_24_heures_qui_suivent;
	}

	public void setVous_envoyez_dans_les_24_heures_qui_suivent(
			String vous_envoyez_dans_les_24_heures_qui_suivent) {
		this.vous_envoyez_dans_les_24_heures_qui_suivent = vous_envoyez_dans_les_24_heures_qui_suivent;
	}

	public String getNotre_service_clientele_apres_avoir_verifie_les_informations() {
		return notre_service_clientele_apres_avoir_verifie_les_informations;
	}

	public void setNotre_service_clientele_apres_avoir_verifie_les_informations(
			String notre_service_clientele_apres_avoir_verifie_les_informations) {
		this.notre_service_clientele_apres_avoir_verifie_les_informations = notre_service_clientele_apres_avoir_verifie_les_informations;
	}

	public String getVous_profitez_pleinement_de_votre_sejour() {
		return vous_profitez_pleinement_de_votre_sejour;
	}

	public void setVous_profitez_pleinement_de_votre_sejour(
			String vous_profitez_pleinement_de_votre_sejour) {
		this.vous_profitez_pleinement_de_votre_sejour = vous_profitez_pleinement_de_votre_sejour;
	}
}
