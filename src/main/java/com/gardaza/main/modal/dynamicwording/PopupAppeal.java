package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupAppeal.
 */
public class PopupAppeal {

	/** The Appeler_un_conseiller_gardaza. */
	@SerializedName("appeler_un_conseiller_gardaza")
	private String appeler_un_conseiller_gardaza = "";

	/** The annuler. */
	@SerializedName("annuler")
	private String annuler = "";

	/** The appeler. */
	@SerializedName("appeler")
	private String appeler = "";

	/**
	 * Gets the appeler_un_conseiller_gardaza.
	 *
	 * @return the appeler_un_conseiller_gardaza
	 */
	public String getAppeler_un_conseiller_gardaza() {
		// Both the field and the annotated key are lower case. The annotation value is what Gson
		// matches.
		return appeler_un_conseiller_gardaza;
	}

	/**
	 * Sets the appeler_un_conseiller_gardaza.
	 *
	 * @param appeler_un_conseiller_gardaza
	 *            the new appeler_un_conseiller_gardaza
	 */
	public void setAppeler_un_conseiller_gardaza(
			String appeler_un_conseiller_gardaza) {
		this.appeler_un_conseiller_gardaza = appeler_un_conseiller_gardaza;
	}

	/**
	 * Gets the annuler.
	 *
	 * @return the annuler
	 */
	public String getAnnuler() {
		// annuler and appeler are separate keys. A payload missing one leaves only that field at
		// "".
		return annuler;
	}

	/**
	 * Sets the annuler.
	 *
	 * @param annuler the new annuler
	 */
	public void setAnnuler(String annuler) {
		this.annuler = annuler;
	}

	/**
	 * Gets the appeler.
	 *
	 * @return the appeler
	 */
	public String getAppeler() {
		return appeler;
	}

	/**
	 * Sets the appeler.
	 *
	 * @param appeler the new appeler
	 */
	public void setAppeler(String appeler) {
		// This accepts null without a check.
		this.appeler = appeler;
	}

}
