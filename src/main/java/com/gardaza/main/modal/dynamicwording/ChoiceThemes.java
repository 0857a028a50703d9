/*
 * Holds five strings bound by Gson to their annotated keys, with the same key set as AllThemes
 * plus thematiques and annuler.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ChoiceThemes {
	/**
	 * Unlike the other wording classes, these fields have no initializer and package-private
	 * access: a key missing from the JSON leaves null, and code in the same package can read or
	 * write the fields without the accessors.
	 */
	@SerializedName("thematiques")
	String thematiques;
	@SerializedName("annuler")
	String annuler;
	@SerializedName("toutes_les_thematiques")
	String toutes_les_thematiques;
	@SerializedName("resultats")
	String resultats;
	@SerializedName("resultat")
	String resultat;

	public String getThematiques() {
		return thematiques;
	}

	public void setThematiques(String thematiques) {
		this.thematiques = thematiques;
	}

	public String getAnnuler() {
		return annuler;
	}

	public void setAnnuler(String annuler) {
		this.annuler = annuler;
	}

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
