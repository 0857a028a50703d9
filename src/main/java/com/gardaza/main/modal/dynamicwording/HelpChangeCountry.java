/*
 * Holds the text strings for a country-selection screen, filled by Gson from a JSON object whose
 * keys are given by each @SerializedName. Every field starts as an empty string, so a key missing
 * from the JSON leaves "" rather than null. Callers read and overwrite values through plain getter
 * and setter pairs with no checks.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * VIEW MODEL FOR DISPLAYING WORDING
 * 
 */
public class HelpChangeCountry
{
	/**
	 * Each annotation value must match the JSON key exactly, including case, because Gson matches
	 * keys case-sensitively. Renaming a field is harmless, but changing an annotation breaks the
	 * mapping for that key.
	 */
	@SerializedName("bienvenue")
	private String bienvenue = "";

	@SerializedName("dans_quel_pays_etes_vous")
	private String dans_quel_pays_etes_vous = "";

	@SerializedName("selectionnez_votre_pays_de_residence")
	private String selectionnez_votre_pays_de_residence = "";

	@SerializedName("france")
	private String france = "";

	@SerializedName("espagne")
	private String espagne = "";

	@SerializedName("belgique")
	private String belgique = "";
	
	@SerializedName("francais")
	private String francais = "";
	
	@SerializedName("flamand")
	private String flamand = "";

	/**
	 * The JSON key contains a hyphen, which a Java identifier cannot, so this annotation is what
	 * lets the field receive it; without it Gson would look for the key pays_bas instead.
	 */
	@SerializedName("pays-bas")
	private String pays_bas = "";

	@SerializedName("italie")
	private String italie = "";
	
	@SerializedName("valider")
	private String valider = "";
	
	public String getBienvenue() {
		return bienvenue;
	}

	/**
	 * Setters store the value as given, null included, so the empty-string default only holds
	 * until a caller or an explicit JSON null replaces it.
	 */
	public void setBienvenue(String bienvenue) {
		this.bienvenue = bienvenue;
	}

	public String getDans_quel_pays_etes_vous() {
		return dans_quel_pays_etes_vous;
	}

	public void setDans_quel_pays_etes_vous(String dans_quel_pays_etes_vous) {
		this.dans_quel_pays_etes_vous = dans_quel_pays_etes_vous;
	}

	public String getSelectionnez_votre_pays_de_residence() {
		return selectionnez_votre_pays_de_residence;
	}

	public void setSelectionnez_votre_pays_de_residence(
			String selectionnez_votre_pays_de_residence) {
		this.selectionnez_votre_pays_de_residence = selectionnez_votre_pays_de_residence;
	}

	public String getFrance() {
		return france;
	}

	public void setFrance(String france) {
		this.france = france;
	}

	public String getEspagne() {
		return espagne;
	}

	public void setEspagne(String espagne) {
		this.espagne = espagne;
	}

	public String getBelgique() {
		return belgique;
	}

	public void setBelgique(String belgique) {
		this.belgique = belgique;
	}

	public String getFrancais() {
		return francais;
	}

	public void setFrancais(String francais) {
		this.francais = francais;
	}

	public String getFlamand() {
		return flamand;
	}

	public void setFlamand(String flamand) {
		this.flamand = flamand;
	}

	public String getPays_bas() {
		return pays_bas;
	}

	public void setPays_bas(String pays_bas) {
		this.pays_bas = pays_bas;
	}

	public String getItalie() {
		return italie;
	}

	public void setItalie(String italie) {
		this.italie = italie;
	}

	public String getValider() {
		return valider;
	}

	public void setValider(String valider) {
		this.valider = valider;
	}
}
