package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class MapViewString.
 */
public class MapViewString {

	/** The voir_la_carte. */
	@SerializedName("voir_la_carte")
	private String voir_la_carte = "";

	/** The a_partir_de_euro_sur_adulte. */
	@SerializedName("a_partir_de_euro_sur_adulte")
	private String a_partir_de_euro_sur_adulte = "";

	/**
	 * Gets the voir_la_carte.
	 *
	 * @return the voir_la_carte
	 */
	public String getVoir_la_carte() {
		// MenuString has its own field for the same voir_la_carte key. Setting one object's value
		// does not change the other's.
		return voir_la_carte;
	}

	/**
	 * Sets the voir_la_carte.
	 *
	 * @param voir_la_carte the new voir_la_carte
	 */
	public void setVoir_la_carte(String voir_la_carte) {
		this.voir_la_carte = voir_la_carte;
	}

	/**
	 * Gets the a_partir_de_euro_sur_adulte.
	 *
	 * @return the a_partir_de_euro_sur_adulte
	 */
	public String getA_partir_de_euro_sur_adulte() {
		// This is kept as the raw text sent. A missing key leaves "", and setting null is not
		// prevented.
		return a_partir_de_euro_sur_adulte;
	}

	/**
	 * Sets the a_partir_de_euro_sur_adulte.
	 *
	 * @param a_partir_de_euro_sur_adulte the new a_partir_de_euro_sur_adulte
	 */
	public void setA_partir_de_euro_sur_adulte(String a_partir_de_euro_sur_adulte) {
		this.a_partir_de_euro_sur_adulte = a_partir_de_euro_sur_adulte;
	}
}
