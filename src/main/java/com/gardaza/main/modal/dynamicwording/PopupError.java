/*
 * Holds one popup error text that Gson fills from the JSON key named in its annotation; the field
 * keeps its "" default when that key is absent.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupError.
 */
public class PopupError {

	/** The vous_n_avez_pas_rempli_correctement_toutes_les_informations. */
	@SerializedName("vous_n_avez_pas_rempli_correctement_toutes_les_informations")
	private String vous_n_avez_pas_rempli_correctement_toutes_les_informations = "";

	/**
	 * Gets the vous_n_avez_pas_rempli_correctement_toutes_les_informations.
	 *
	 * @return the vous_n_avez_pas_rempli_correctement_toutes_les_informations
	 */
	public String getVous_n_avez_pas_rempli_correctement_toutes_les_informations() {
		// Returns the stored text unchanged, so callers get "" until a setter call or the JSON
		// supplies a value.
		return vous_n_avez_pas_rempli_correctement_toutes_les_informations;
	}

	/**
	 * Sets the vous_n_avez_pas_rempli_correctement_toutes_les_informations.
	 *
	 * @param vous_n_avez_pas_rempli_correctement_toutes_les_informations
	 *            the new vous_n_avez_pas_rempli_correctement_toutes_les_informations
	 */
	public void setVous_n_avez_pas_rempli_correctement_toutes_les_informations(
			String vous_n_avez_pas_rempli_correctement_toutes_les_informations) {
		// Stores the argument with no check, so a null passed here is what the getter returns.
		this.vous_n_avez_pas_rempli_correctement_toutes_les_informations = vous_n_avez_pas_rempli_correctement_toutes_les_informations;
	}

}
