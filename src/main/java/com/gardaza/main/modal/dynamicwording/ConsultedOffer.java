/*
 * Holds nine string values that Gson reads from JSON by the annotated keys, all defaulting to the
 * empty string. Values such as km, pourcentage and the per-person entries are kept as plain
 * strings; nothing here formats, parses or combines them.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ConsultedOffer {

	@SerializedName("offres_consultees")
	private String offres_consultees = ""; 
	/**
	 * Bound to the one-letter key a, matched exactly; ChoiceDestination binds the same key for its
	 * own field of that name, and each class is filled separately.
	 */
	@SerializedName("a")
	private String a = ""; 
	@SerializedName("km")
	private String km = "";
	@SerializedName("pourcentage")
	private String pourcentage = "";
	/**
	 * The _point suffix is part of the key; Gson requires the exact spelling, so this field and
	 * the one below never share a value.
	 */
	@SerializedName("euro_par_personne_point")
	private String euro_par_personne_point = "";
	@SerializedName("euro_etoile_par_personne ")
	private String euro_etoile_par_personne = "";
	@SerializedName("voir")
	private String voir = "";
	/**
	 * Both this value and c_est_parti start empty, so a getter returns "" until the JSON or a
	 * setter provides text.
	 */
	@SerializedName("aucune_offre_consultee_pour_le_moment")
	private String aucune_offre_consultee_pour_le_moment = "";
	@SerializedName("c_est_parti")
	private String c_est_parti = "";

	public String getOffres_consultees() {
		return offres_consultees;
	}

	public void setOffres_consultees(String offres_consultees) {
		this.offres_consultees = offres_consultees;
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

	public String getEuro_par_personne_point() {
		return euro_par_personne_point;
	}

	public void setEuro_par_personne_point(String euro_par_personne_point) {
		this.euro_par_personne_point = euro_par_personne_point;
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

	public String getAucune_offre_consultee_pour_le_moment() {
		return aucune_offre_consultee_pour_le_moment;
	}

	public void setAucune_offre_consultee_pour_le_moment(
			String aucune_offre_consultee_pour_le_moment) {
		this.aucune_offre_consultee_pour_le_moment = aucune_offre_consultee_pour_le_moment;
	}

	public String getC_est_parti() {
		return c_est_parti;
	}

	public void setC_est_parti(String c_est_parti) {
		this.c_est_parti = c_est_parti;
	}

}
