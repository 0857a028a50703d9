/*
 * Holds sixteen text strings for a list screen, read by Gson from the JSON keys in each
 * @SerializedName. All fields begin as empty strings, so an absent key yields "" from its getter.
 * The getter and setter pairs only copy values in and out, with no checks.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * VIEW MODEL FOR DISPLAYING WORDING
 * 
 */
public class HotelList
{
	@SerializedName("sejours")
	private String sejours = "";

	/**
	 * The field a is bound to the one-letter key "a"; like the rest, it is a plain string with no
	 * meaning assigned in this class.
	 */
	@SerializedName("a")
	private String a = "";
	
	@SerializedName("km")
	private String km = "";
	
	/**
	 * The plural and singular keys are separate fields. Nothing here picks between them, so a
	 * caller must choose one itself.
	 */
	@SerializedName("sejours_disponibles")
	private String sejours_disponibles = "";
	
	@SerializedName("sejour_disponible")
	private String sejour_disponible = "";
	
	@SerializedName("pourcentage")
	private String pourcentage = "";
	
	@SerializedName("euro_par_personne")
	private String euro_par_personne = "";
	
	@SerializedName("euro_etoile_par_personnes")
	private String euro_etoile_par_personnes = "";
	
	@SerializedName("voir")
	private String voir = "";
	
	@SerializedName("prix_ttc_par_personne")
	private String prix_ttc_par_personne = "";
	
	@SerializedName("besoin_d_aide")
	private String besoin_d_aide = "";
	
	/**
	 * The JSON key starts with a capital A while the field starts lowercase. Gson matches keys
	 * case-sensitively, so the annotation value must keep that capital.
	 */
	@SerializedName("Appelez_un_conseiller_Gardaza_au")
	private String appelez_un_conseiller_Gardaza_au = "";
	
	/**
	 * taxe0 and taxe1 are two independent keys; nothing here links them or chooses one.
	 */
	@SerializedName("taxe0")
	private String taxe0 = "";
	
	@SerializedName("taxe1")
	private String taxe1 = "";
	
	@SerializedName("euro_global")
	private String euro_global = "";
	
	@SerializedName("euro_etoile_global")
	private String euro_etoile_global = "";
	
	/**
	 * The accessors for the last two fields come first. The order does not affect Gson, which sets
	 * the fields directly without calling these methods.
	 */
	public String getEuro_etoile_global() {
		return euro_etoile_global;
	}

	public void setEuro_etoile_global(String euro_etoile_global) {
		this.euro_etoile_global = euro_etoile_global;
	}

	public String getEuro_global() {
		return euro_global;
	}

	public void setEuro_global(String euro_global) {
		this.euro_global = euro_global;
	}

	public String getSejours() {
		return sejours;
	}

	public void setSejours(String sejours) {
		this.sejours = sejours;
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

	public String getSejours_disponibles() {
		return sejours_disponibles;
	}

	public void setSejours_disponibles(String sejours_disponibles) {
		this.sejours_disponibles = sejours_disponibles;
	}

	public String getSejour_disponible() {
		return sejour_disponible;
	}

	public void setSejour_disponible(String sejour_disponible) {
		this.sejour_disponible = sejour_disponible;
	}

	public String getPourcentage() {
		return pourcentage;
	}

	public void setPourcentage(String pourcentage) {
		this.pourcentage = pourcentage;
	}

	public String getEuro_par_personne() {
		return euro_par_personne;
	}

	public void setEuro_par_personne(String euro_par_personne) {
		this.euro_par_personne = euro_par_personne;
	}

	public String getEuro_etoile_par_personnes() {
		return euro_etoile_par_personnes;
	}

	public void setEuro_etoile_par_personnes(String euro_etoile_par_personnes) {
		this.euro_etoile_par_personnes = euro_etoile_par_personnes;
	}

	public String getVoir() {
		return voir;
	}

	public void setVoir(String voir) {
		this.voir = voir;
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

	public void setAppelez_un_conseiller_Gardaza_au(
			String appelez_un_conseiller_Gardaza_au) {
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
