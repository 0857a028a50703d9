/*
 * Carries three string values bound by Gson to the keys toutes_les_thematiques, resultats and
 * resultat, each defaulting to the empty string when its key is missing.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class AllThemes {
	@SerializedName("toutes_les_thematiques")
	private String toutes_les_thematiques = "";
	/**
	 * resultats and resultat are separate keys and Gson matches names exactly, so neither one ever
	 * fills the other.
	 */
	@SerializedName("resultats")
	private String resultats = "";
	@SerializedName("resultat")
	private String resultat = "";

	public String getToutes_les_thematiques() {
		return toutes_les_thematiques;
	}

	public void setToutes_les_thematiques(String toutes_les_thematiques) {
		this.toutes_les_thematiques = toutes_les_thematiques;
	}

	public String getResultats() {
		return resultats;
	}

	public void setResultats(String resultats) {
		this.resultats = resultats;
	}

	public String getResultat() {
		return resultat;
	}

	public void setResultat(String resultat) {
		this.resultat = resultat;
	}
}
