/*
 * Holds the headings and section labels for a home screen. Gson deserializes it, binding each
 * annotated field to the JSON key in its @SerializedName. All thirteen fields default to an empty
 * string, so missing keys give "" instead of null, and the getters and setters only read and write
 * the fields.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * VIEW MODEL FOR DISPLAYING WORDING
 * 
 */
public class Home
{
	/**
	 * Key names mix English and French and are matched exactly, so if a key is renamed on the JSON
	 * side, the annotation here must be changed too.
	 */
	@SerializedName("headline")
	private String headline = "";
	
	@SerializedName("subheadline")
	private String subheadline = "";

	@SerializedName("ou_voulez_vous_aller")
	private String ou_voulez_vous_aller = "";
	
	@SerializedName("recherches_populaires")
	private String recherches_populaires = "";
	
	@SerializedName("a_moins_de_2h_d_ici")
	private String a_moins_de_2h_d_ici = "";
	
	@SerializedName("top_ventes")
	private String top_ventes = "";
	
	@SerializedName("promos_en_cours")
	private String promos_en_cours = "";
	
	@SerializedName("weekendeals")
	private String weekendeals = "";
	
	@SerializedName("top_promos")
	private String top_promos = "";
	
	@SerializedName("inspiration_a_moins_de_2h")
	private String inspiration_a_moins_de_2h = "";
	
	@SerializedName("destinations")
	private String destinations = "";
	
	@SerializedName("thematiques")
	private String thematiques = "";
	
	private String vente_flash="";

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getSubheadline() {
		return subheadline;
	}

	public void setSubheadline(String subheadline) {
		this.subheadline = subheadline;
	}
	
	/**
	 * The accessors for vente_flash sit right after the headline pairs although the field is
	 * declared last. Gson binds fields by reflection, so neither order matters to it.
	 */
	public String getVente_flash() {
		return vente_flash;
	}

	public void setVente_flash(String vente_flash) {
		this.vente_flash = vente_flash;
	}

	public String getOu_voulez_vous_aller() {
		return ou_voulez_vous_aller;
	}

	public void setOu_voulez_vous_aller(String ou_voulez_vous_aller) {
		this.ou_voulez_vous_aller = ou_voulez_vous_aller;
	}

	public String getRecherches_populaires() {
		return recherches_populaires;
	}

	public void setRecherches_populaires(String recherches_populaires) {
		this.recherches_populaires = recherches_populaires;
	}

	public String getA_moins_de_2h_d_ici() {
		return a_moins_de_2h_d_ici;
	}

	public void setA_moins_de_2h_d_ici(String a_moins_de_2h_d_ici) {
		this.a_moins_de_2h_d_ici = a_moins_de_2h_d_ici;
	}

	public String getTop_ventes() {
		return top_ventes;
	}

	public void setTop_ventes(String top_ventes) {
		this.top_ventes = top_ventes;
	}

	public String getPromos_en_cours() {
		return promos_en_cours;
	}

	public void setPromos_en_cours(String promos_en_cours) {
		this.promos_en_cours = promos_en_cours;
	}

	public String getWeekendeals() {
		return weekendeals;
	}

	public void setWeekendeals(String weekendeals) {
		this.weekendeals = weekendeals;
	}

	public String getTop_promos() {
		return top_promos;
	}

	public void setTop_promos(String top_promos) {
		this.top_promos = top_promos;
	}

	public String getInspiration_a_moins_de_2h() {
		return inspiration_a_moins_de_2h;
	}

	public void setInspiration_a_moins_de_2h(String inspiration_a_moins_de_2h) {
		this.inspiration_a_moins_de_2h = inspiration_a_moins_de_2h;
	}

	public String getDestinations() {
		return destinations;
	}

	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}

	public String getThematiques() {
		return thematiques;
	}

	public void setThematiques(String thematiques) {
		this.thematiques = thematiques;
	}
	

}
