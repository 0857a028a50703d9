/*
 * Carries four string values that Gson fills from their annotated keys, each defaulting to the
 * empty string when its key is absent.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class Confirmation {

	@SerializedName("appeler_un_conseiller_gardaza")
	private String appeler_un_conseiller_gardaza = "";
	@SerializedName("appel_non_surtaxe")
	private String appel_non_surtaxe = "";
	/**
	 * appeler and annuler are separate keys; each getter returns "" until its own key or setter
	 * supplies a value.
	 */
	@SerializedName("appeler")
	private String appeler = "";
	@SerializedName("annuler")
	private String annuler = "";

	public String getAppeler_un_conseiller_gardaza() {
		return appeler_un_conseiller_gardaza;
	}

	/**
	 * The setter stores its argument unchanged; null replaces the default rather than being
	 * ignored.
	 */
	public void setAppeler_un_conseiller_gardaza(
			String appeler_un_conseiller_gardaza) {
		this.appeler_un_conseiller_gardaza = appeler_un_conseiller_gardaza;
	}

	public String getAppel_non_surtaxe() {
		return appel_non_surtaxe;
	}

	public void setAppel_non_surtaxe(String appel_non_surtaxe) {
		this.appel_non_surtaxe = appel_non_surtaxe;
	}

	public String getAppeler() {
		return appeler;
	}

	public void setAppeler(String appeler) {
		this.appeler = appeler;
	}

	public String getAnnuler() {
		return annuler;
	}

	public void setAnnuler(String annuler) {
		this.annuler = annuler;
	}

}
