package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class MenuString.
 */
public class MenuString {

	/** The gardaza. */
	@SerializedName("gardaza")
	private String gardaza = "";

	/** The acceuil. */
	@SerializedName("acceuil")
	private String acceuil = "";

	/** The rechercher. */
	@SerializedName("rechercher")
	private String rechercher = "";

	/** The a_moins_de_2h_d_ici. */
	@SerializedName("a_moins_de_2h_d_ici")
	private String a_moins_de_2h_d_ici = "";

	/** The voir_la_carte. */
	@SerializedName("voir_la_carte")
	private String voir_la_carte = "";

	/** The offres_consultees. */
	@SerializedName("offres_consultees")
	private String offres_consultees = "";

	/** The promos_en_cours. */
	@SerializedName("promos_en_cours")
	private String promos_en_cours = "";

	/** The weekendeals. */
	@SerializedName("weekendeals")
	private String weekendeals = "";

	/** The 2_jours_irresistibles. */
	@SerializedName("2_jours_irresistibles")
	private String jours_irresistibles = "";

	/** The top_promos. */
	@SerializedName("top_promos")
	private String top_promos = "";

	/** The Inspiration_a_moins_de_2h. */
	@SerializedName("inspiration_a_moins_de_2h")
	private String inspiration_a_moins_de_2h = "";

	/** The destinations. */
	@SerializedName("destinations")
	private String destinations = "";

	/** The thematiques. */
	@SerializedName("thematiques")
	private String thematiques = "";

	/** The contactez_nous. */
	@SerializedName("contactez-nous")
	private String contactez_nous = "";

	/** The suivez_nous. */
	@SerializedName("suivez_nous")
	private String suivez_nous = "";

	/** The votre_avis_nous_interesse. */
	@SerializedName("votre_avis_nous_interesse")
	private String votre_avis_nous_interesse = "";

	/** The cgv_mentions. */
	@SerializedName("cgv_mentions")
	private String cgv_mentions = "";

	/** The aide. */
	@SerializedName("aide")
	private String aide = "";

	/**
	 * Gets the gardaza.
	 *
	 * @return the gardaza
	 */
	public String getGardaza() {
		// Every field starts as "", so a key missing from the JSON yields "" instead of null. An
		// explicit JSON null still replaces the default, because Gson assigns null to
		// non-primitive fields.
		return gardaza;
	}

	/**
	 * Sets the gardaza.
	 *
	 * @param gardaza the new gardaza
	 */
	public void setGardaza(String gardaza) {
		// No check is made on the argument; null or any text is stored unchanged.
		this.gardaza = gardaza;
	}

	/**
	 * Gets the acceuil.
	 *
	 * @return the acceuil
	 */
	public String getAcceuil() {
		// The annotation string must match the payload key letter for letter. Changing the field
		// or getter spelling does not change the key that Gson looks for.
		return acceuil;
	}

	/**
	 * Sets the acceuil.
	 *
	 * @param acceuil the new acceuil
	 */
	public void setAcceuil(String acceuil) {
		this.acceuil = acceuil;
	}

	/**
	 * Gets the rechercher.
	 *
	 * @return the rechercher
	 */
	public String getRechercher() {
		return rechercher;
	}

	/**
	 * Sets the rechercher.
	 *
	 * @param rechercher the new rechercher
	 */
	public void setRechercher(String rechercher) {
		this.rechercher = rechercher;
	}

	/**
	 * Gets the a_moins_de_2h_d_ici.
	 *
	 * @return the a_moins_de_2h_d_ici
	 */
	public String getA_moins_de_2h_d_ici() {
		return a_moins_de_2h_d_ici;
	}

	/**
	 * Sets the a_moins_de_2h_d_ici.
	 *
	 * @param a_moins_de_2h_d_ici the new a_moins_de_2h_d_ici
	 */
	public void setA_moins_de_2h_d_ici(String a_moins_de_2h_d_ici) {
		this.a_moins_de_2h_d_ici = a_moins_de_2h_d_ici;
	}

	/**
	 * Gets the voir_la_carte.
	 *
	 * @return the voir_la_carte
	 */
	public String getVoir_la_carte() {
		// MapViewString binds the same voir_la_carte key to a separate field. The two values are
		// stored independently.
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
	 * Gets the offres_consultees.
	 *
	 * @return the offres_consultees
	 */
	public String getOffres_consultees() {
		return offres_consultees;
	}

	/**
	 * Sets the offres_consultees.
	 *
	 * @param offres_consultees the new offres_consultees
	 */
	public void setOffres_consultees(String offres_consultees) {
		this.offres_consultees = offres_consultees;
	}

	/**
	 * Gets the promos_en_cours.
	 *
	 * @return the promos_en_cours
	 */
	public String getPromos_en_cours() {
		return promos_en_cours;
	}

	/**
	 * Sets the promos_en_cours.
	 *
	 * @param promos_en_cours the new promos_en_cours
	 */
	public void setPromos_en_cours(String promos_en_cours) {
		this.promos_en_cours = promos_en_cours;
	}

	/**
	 * Gets the weekendeals.
	 *
	 * @return the weekendeals
	 */
	public String getWeekendeals() {
		return weekendeals;
	}

	/**
	 * Sets the weekendeals.
	 *
	 * @param weekendeals the new weekendeals
	 */
	public void setWeekendeals(String weekendeals) {
		this.weekendeals = weekendeals;
	}

	/**
	 * Gets the jours_irresistibles.
	 *
	 * @return the jours_irresistibles
	 */
	public String getJours_irresistibles() {
		// The JSON key is "2_jours_irresistibles". A leading digit cannot start an identifier, so
		// the field drops it and the annotation carries the full key.
		return jours_irresistibles;
	}

	/**
	 * Sets the jours_irresistibles.
	 *
	 * @param jours_irresistibles the new jours_irresistibles
	 */
	public void setJours_irresistibles(String jours_irresistibles) {
		this.jours_irresistibles = jours_irresistibles;
	}

	/**
	 * Gets the top_promos.
	 *
	 * @return the top_promos
	 */
	public String getTop_promos() {
		return top_promos;
	}

	/**
	 * Sets the top_promos.
	 *
	 * @param top_promos the new top_promos
	 */
	public void setTop_promos(String top_promos) {
		this.top_promos = top_promos;
	}

	/**
	 * Gets the inspiration_a_moins_de_2h.
	 *
	 * @return the inspiration_a_moins_de_2h
	 */
	public String getInspiration_a_moins_de_2h() {
		// Gson matches keys case-sensitively, so the payload must send this key in lower case
		// exactly as annotated.
		return inspiration_a_moins_de_2h;
	}

	/**
	 * Sets the inspiration_a_moins_de_2h.
	 *
	 * @param inspiration_a_moins_de_2h the new inspiration_a_moins_de_2h
	 */
	public void setInspiration_a_moins_de_2h(String inspiration_a_moins_de_2h) {
		this.inspiration_a_moins_de_2h = inspiration_a_moins_de_2h;
	}

	/**
	 * Gets the destinations.
	 *
	 * @return the destinations
	 */
	public String getDestinations() {
		return destinations;
	}

	/**
	 * Sets the destinations.
	 *
	 * @param destinations the new destinations
	 */
	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}

	/**
	 * Gets the thematiques.
	 *
	 * @return the thematiques
	 */
	public String getThematiques() {
		return thematiques;
	}

	/**
	 * Sets the thematiques.
	 *
	 * @param thematiques the new thematiques
	 */
	public void setThematiques(String thematiques) {
		this.thematiques = thematiques;
	}

	/**
	 * Gets the contactez_nous.
	 *
	 * @return the contactez_nous
	 */
	public String getContactez_nous() {
		// The JSON key uses a hyphen ("contactez-nous"), which no identifier can hold. The field
		// uses an underscore, and only the annotation links them.
		return contactez_nous;
	}

	/**
	 * Sets the contactez_nous.
	 *
	 * @param contactez_nous the new contactez_nous
	 */
	public void setContactez_nous(String contactez_nous) {
		this.contactez_nous = contactez_nous;
	}

	/**
	 * Gets the suivez_nous.
	 *
	 * @return the suivez_nous
	 */
	public String getSuivez_nous() {
		return suivez_nous;
	}

	/**
	 * Sets the suivez_nous.
	 *
	 * @param suivez_nous the new suivez_nous
	 */
	public void setSuivez_nous(String suivez_nous) {
		this.suivez_nous = suivez_nous;
	}

	/**
	 * Gets the votre_avis_nous_interesse.
	 *
	 * @return the votre_avis_nous_interesse
	 */
	public String getVotre_avis_nous_interesse() {
		return votre_avis_nous_interesse;
	}

	/**
	 * Sets the votre_avis_nous_interesse.
	 *
	 * @param votre_avis_nous_interesse the new votre_avis_nous_interesse
	 */
	public void setVotre_avis_nous_interesse(String votre_avis_nous_interesse) {
		this.votre_avis_nous_interesse = votre_avis_nous_interesse;
	}

	/**
	 * Gets the cgv_mentions.
	 *
	 * @return the cgv_mentions
	 */
	public String getCgv_mentions() {
		// This is kept as the raw text sent. Nothing here trims or checks it.
		return cgv_mentions;
	}

	/**
	 * Sets the cgv_mentions.
	 *
	 * @param cgv_mentions the new cgv_mentions
	 */
	public void setCgv_mentions(String cgv_mentions) {
		this.cgv_mentions = cgv_mentions;
	}

	/**
	 * Gets the aide.
	 *
	 * @return the aide
	 */
	public String getAide() {
		return aide;
	}

	/**
	 * Sets the aide.
	 *
	 * @param aide the new aide
	 */
	public void setAide(String aide) {
		this.aide = aide;
	}

}
