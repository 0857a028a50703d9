/*
 * Holds five labels for a hotel detail screen, filled by Gson from the JSON keys named in each
 * @SerializedName. Plain getter and setter pairs wrap the fields.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * VIEW MODEL FOR DISPLAYING WORDING
 * 
 */
public class HotelDetail
{
	/**
	 * Each field starts as an empty string, so a JSON object missing that key still yields "" from
	 * the getter rather than null.
	 */
	@SerializedName("votre_hotel")
	private String votre_hotel = "";
	
	@SerializedName("l_hotel")
	private String l_hotel = "";
	
	@SerializedName("a_savoir")
	private String a_savoir = "";
	
	@SerializedName("equipements")
	private String equipements = "";
	
	@SerializedName("a_voir")
	private String a_voir = "";
	

	public String getVotre_hotel() {
		return votre_hotel;
	}

	public void setVotre_hotel(String votre_hotel) {
		this.votre_hotel = votre_hotel;
	}

	public String getL_hotel() {
		return l_hotel;
	}

	public void setL_hotel(String l_hotel) {
		this.l_hotel = l_hotel;
	}

	public String getA_savoir() {
		return a_savoir;
	}

	public void setA_savoir(String a_savoir) {
		this.a_savoir = a_savoir;
	}

	public String getEquipements() {
		return equipements;
	}

	public void setEquipements(String equipements) {
		this.equipements = equipements;
	}

	public String getA_voir() {
		return a_voir;
	}

	public void setA_voir(String a_voir) {
		this.a_voir = a_voir;
	}
}
