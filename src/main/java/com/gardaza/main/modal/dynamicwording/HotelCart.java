/*
 * Carries three text strings bound by Gson to the JSON keys in each @SerializedName. None has an
 * initializer, so an absent key leaves null. The fields are package-private and sit beside their
 * getter and setter pairs.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class HotelCart {

	@SerializedName("l_hotel")
	String l_hotel;
	
	@SerializedName("itineraire")
	String itineraire;
	
	@SerializedName("a_partir_de_euro_par_adulte")
	String a_partir_de_euro_par_adulte;

	public String getL_hotel() {
		return l_hotel;
	}

	public void setL_hotel(String l_hotel) {
		this.l_hotel = l_hotel;
	}

	public String getItineraire() {
		return itineraire;
	}

	public void setItineraire(String itineraire) {
		this.itineraire = itineraire;
	}

	public String getA_partir_de_euro_par_adulte() {
		return a_partir_de_euro_par_adulte;
	}

	public void setA_partir_de_euro_par_adulte(String a_partir_de_euro_par_adulte) {
		this.a_partir_de_euro_par_adulte = a_partir_de_euro_par_adulte;
	}
	
	
}
