/*
 * Holds two string values that Gson fills from the JSON keys named in the annotations; both start
 * as empty strings, so a key absent from the parsed JSON leaves "" rather than null.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ActivityDayChoiceTranslate {
	@SerializedName("choisissez_votre_date")
	private String choisissez_votre_date = "";
	@SerializedName("jour_de_votre_choix")
	private String jour_de_votre_choix = "";

	public String getChoisissez_votre_date() {
		return choisissez_votre_date;
	}

	public void setChoisissez_votre_date(String choisissez_votre_date) {
		this.choisissez_votre_date = choisissez_votre_date;
	}

	public String getJour_de_votre_choix() {
		return jour_de_votre_choix;
	}

	public void setJour_de_votre_choix(String jour_de_votre_choix) {
		this.jour_de_votre_choix = jour_de_votre_choix;
	}
}
