/*
 * Holds seventeen string values that Gson reads from JSON by the annotated keys, each defaulting
 * to the empty string. Field names match their keys except for one, so the annotations, not the
 * field names, are what bind each value to the JSON. Accessors simply read or replace a single
 * field, with no checks or links between values.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ChoiceDestination {
	@SerializedName("ou_voulez_vous_allez")
	private String ou_voulez_vous_allez = "";
	@SerializedName("annuler")
	private String annuler = "";
	@SerializedName("ok")
	private String ok = "";
	/**
	 * The same key is bound in AutoComplete; the two classes are filled independently, each from
	 * whatever JSON object it is parsed from.
	 */
	@SerializedName("a_moins_de_2h_d_ici")
	private String a_moins_de_2h_d_ici = "";
	@SerializedName("destinations")
	private String destinations = "";
	@SerializedName("recents")
	private String recents = "";
	@SerializedName("villes")
	private String villes = "";
	@SerializedName("hotels")
	private String hotels = "";
	/**
	 * regions and regions_touristiques are separate keys with separate fields; the longer key does
	 * not fill the shorter one.
	 */
	@SerializedName("regions")
	private String regions = "";
	@SerializedName("regions_touristiques")
	private String regions_touristiques = "";
	@SerializedName("pays")
	private String pays = "";
	@SerializedName("departements")
	private String departements = "";
	/**
	 * The JSON key is domaines while the field and its accessors use domainesSkialbes; renaming
	 * the field is safe for parsing, but changing the annotation would stop Gson from filling it.
	 */
	@SerializedName("domaines")
	private String domainesSkialbes = "";
	@SerializedName("stations")
	private String stations = "";
	@SerializedName("plages")
	private String plages = "";
	@SerializedName("pois")
	private String pois = "";
	/**
	 * Bound to the one-letter JSON key a; Gson matches it exactly, so it picks up no other key.
	 */
	@SerializedName("a")
	private String a = "";

	public String getOu_voulez_vous_allez() {
		return ou_voulez_vous_allez;
	}

	public void setOu_voulez_vous_allez(String ou_voulez_vous_allez) {
		this.ou_voulez_vous_allez = ou_voulez_vous_allez;
	}

	public String getAnnuler() {
		return annuler;
	}

	public void setAnnuler(String annuler) {
		this.annuler = annuler;
	}

	public String getOk() {
		return ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public String getA_moins_de_2h_d_ici() {
		return a_moins_de_2h_d_ici;
	}

	public void setA_moins_de_2h_d_ici(String a_moins_de_2h_d_ici) {
		this.a_moins_de_2h_d_ici = a_moins_de_2h_d_ici;
	}

	public String getDestinations() {
		return destinations;
	}

	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}

	public String getRecents() {
		return recents;
	}

	public void setRecents(String recents) {
		this.recents = recents;
	}

	public String getVilles() {
		return villes;
	}

	public void setVilles(String villes) {
		this.villes = villes;
	}

	public String getHotels() {
		return hotels;
	}

	public void setHotels(String hotels) {
		this.hotels = hotels;
	}

	public String getRegions() {
		return regions;
	}

	public void setRegions(String regions) {
		this.regions = regions;
	}

	public String getRegions_touristiques() {
		return regions_touristiques;
	}

	public void setRegions_touristiques(String regions_touristiques) {
		this.regions_touristiques = regions_touristiques;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public String getDepartements() {
		return departements;
	}

	public void setDepartements(String departements) {
		this.departements = departements;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}


	/**
	 * Accessor names follow the field name domainesSkialbes, not the JSON key, so callers reach
	 * the domaines value through getDomainesSkialbes.
	 */
	public String getDomainesSkialbes() {
		return domainesSkialbes;
	}

	public void setDomainesSkialbes(String domainesSkialbes) {
		this.domainesSkialbes = domainesSkialbes;
	}

	public String getStations() {
		return stations;
	}

	public void setStations(String stations) {
		this.stations = stations;
	}

	public String getPlages() {
		return plages;
	}

	public void setPlages(String plages) {
		this.plages = plages;
	}

	public String getPois() {
		return pois;
	}

	public void setPois(String pois) {
		this.pois = pois;
	}
}
