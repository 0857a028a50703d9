package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class Less2HourActive.
 */
public class Less2HourActive {

	
	/**
	 * Every field here is a Gson-bound String that starts as "", so a key missing from the JSON
	 * leaves "" rather than null. The fields have no access modifier, so other classes in this
	 * package can read or write them without going through these accessors.
	 */
	public String getTaux_promo() {
		// taux_promo has no @SerializedName, so Gson binds it by its field name; renaming the
		// field changes the JSON key it expects.
		return taux_promo;
	}

	/**
	 * No null check is made here; passing null replaces the "" default, and the getter then
	 * returns null.
	 */
	public void setTaux_promo(String taux_promo) {
		this.taux_promo = taux_promo;
	}

	/** The taux_promo. */
	String taux_promo = "";
	
	
	/** The jours irresistibles_30_pourcent_minimum_2. */
	@SerializedName("2_jours_irresistibles_30_pourcent_minimum")
	String jours_irresistibles_30_pourcent_minimum_2 = "";

	/** The rechercher_parmi_les_offres. */
	@SerializedName("rechercher_parmi_les_offres")
	String rechercher_parmi_les_offres = "";

	/** The a_saisir_pendant_48h. */
	@SerializedName("a_saisir_pendant_48h")
	String a_saisir_pendant_48h = "";

	/** The plus_que_j_&_h. */
	@SerializedName("plus_que_j_&_h")
	String plus_que_j_and_h = "";

	/** The plus_que_h. */
	@SerializedName("plus_que_h")
	String plus_que_h = "";

	/** The week_end1. */
	@SerializedName("week_end1")
	String week_end1 = "";

	/** The week_end2. */
	@SerializedName("week_end2")
	String week_end2 = "";

	/** The week_end3. */
	@SerializedName("week_end3")
	String week_end3 = "";

	/** The a. */
	@SerializedName("a")
	String a = "";

	/** The km. */
	@SerializedName("km")
	String km = "";

	/** The pourcentage. */
	@SerializedName("pourcentage")
	String pourcentage = "";

	/** The plus_que_chambres. */
	@SerializedName("plus_que_chambres")
	String plus_que_chambres = "";

	/** The plus_que_chambre. */
	@SerializedName("plus_que_chambre")
	String plus_que_chambre = "";

	/** The euro_par_personne_point. */
	@SerializedName("euro_par_personne_point")
	String euro_par_personne_point = "";

	/** The euro_etoile_par_personne. */
	@SerializedName("euro_etoile_par_personne")
	String euro_etoile_par_personne = "";

	/** The voir. */
	@SerializedName("voir")
	String voir = "";

	/** The aucun_resultat_dans_les_2_jours_irresistibles. */
	@SerializedName("aucun_resultat_dans_les_2_jours_irresistibles")
	String aucun_resultat_dans_les_2_jours_irresistibles = "";

	/** The voir_les_sejours_dans_cette_destination. */
	@SerializedName("voir_les_sejours_dans_cette_destination")
	String voir_les_sejours_dans_cette_destination = "";

	/** The prix_ttc_par_personne. */
	@SerializedName("prix_ttc_par_personne")
	String prix_ttc_par_personne = "";

	/** The besoin_d_aide. */
	@SerializedName("besoin_d_aide")
	String besoin_d_aide = "";

	/** The appelez_un_conseiller_Gardaza_au. */
	@SerializedName("Appelez_un_conseiller_Gardaza_au")
	String appelez_un_conseiller_Gardaza_au = "";
	
	/** The taxe 0. */
	@SerializedName("taxe0")
	String taxe0 = "";
	
	/** The taxe 1. */
	@SerializedName("taxe1")
	String taxe1 = "";

	/**
	 * Gets the jours_irresistibles_30_pourcent_minimum_2.
	 *
	 * @return the jours_irresistibles_30_pourcent_minimum_2
	 */
	public String getJours_irresistibles_30_pourcent_minimum_2() {
		// The JSON key begins with a digit, which cannot start a Java identifier, so the field
		// carries the number as a suffix. Renaming the field is harmless, but the annotation value
		// must keep matching the payload key exactly.
		return jours_irresistibles_30_pourcent_minimum_2;
	}

	/**
	 * Sets the jours_irresistibles_30_pourcent_minimum_2.
	 *
	 * @param jours_irresistibles_30_pourcent_minimum_2
	 *            the new jours_irresistibles_30_pourcent_minimum_2
	 */
	public void setJours_irresistibles_30_pourcent_minimum_2(
			String jours_irresistibles_30_pourcent_minimum_2) {
		this.jours_irresistibles_30_pourcent_minimum_2 = jours_irresistibles_30_pourcent_minimum_2;
	}

	/**
	 * Gets the rechercher_parmi_les_offres.
	 *
	 * @return the rechercher_parmi_les_offres
	 */
	public String getRechercher_parmi_les_offres() {
		return rechercher_parmi_les_offres;
	}

	/**
	 * Sets the rechercher_parmi_les_offres.
	 *
	 * @param rechercher_parmi_les_offres
	 *            the new rechercher_parmi_les_offres
	 */
	public void setRechercher_parmi_les_offres(
			String rechercher_parmi_les_offres) {
		this.rechercher_parmi_les_offres = rechercher_parmi_les_offres;
	}

	/**
	 * Gets the a_saisir_pendant_48h.
	 *
	 * @return the a_saisir_pendant_48h
	 */
	public String getA_saisir_pendant_48h() {
		return a_saisir_pendant_48h;
	}

	/**
	 * Sets the a_saisir_pendant_48h.
	 *
	 * @param a_saisir_pendant_48h
	 *            the new a_saisir_pendant_48h
	 */
	public void setA_saisir_pendant_48h(String a_saisir_pendant_48h) {
		this.a_saisir_pendant_48h = a_saisir_pendant_48h;
	}

	/**
	 * Gets the plus_que_j_ and_h.
	 *
	 * @return the plus_que_j_ and_h
	 */
	public String getPlus_que_j_and_h() {
		// The JSON key contains "&", which an identifier cannot hold, so the field spells it
		// "and". Only the annotation value has to match the payload.
		return plus_que_j_and_h;
	}

	/**
	 * Sets the plus_que_j_ and_h.
	 *
	 * @param plus_que_j_and_h
	 *            the new plus_que_j_ and_h
	 */
	public void setPlus_que_j_and_h(String plus_que_j_and_h) {
		this.plus_que_j_and_h = plus_que_j_and_h;
	}

	/**
	 * Gets the plus_que_h.
	 *
	 * @return the plus_que_h
	 */
	public String getPlus_que_h() {
		return plus_que_h;
	}

	/**
	 * Sets the plus_que_h.
	 *
	 * @param plus_que_h
	 *            the new plus_que_h
	 */
	public void setPlus_que_h(String plus_que_h) {
		this.plus_que_h = plus_que_h;
	}

	/**
	 * Gets the week_end1.
	 *
	 * @return the week_end1
	 */
	public String getWeek_end1() {
		// week_end1, week_end2 and week_end3 are three separate keys. Each may be absent on its
		// own, leaving just that one at "".
		return week_end1;
	}

	/**
	 * Sets the week_end1.
	 *
	 * @param week_end1
	 *            the new week_end1
	 */
	public void setWeek_end1(String week_end1) {
		this.week_end1 = week_end1;
	}

	/**
	 * Gets the week_end2.
	 *
	 * @return the week_end2
	 */
	public String getWeek_end2() {
		return week_end2;
	}

	/**
	 * Sets the week_end2.
	 *
	 * @param week_end2
	 *            the new week_end2
	 */
	public void setWeek_end2(String week_end2) {
		this.week_end2 = week_end2;
	}

	/**
	 * Gets the week_end3.
	 *
	 * @return the week_end3
	 */
	public String getWeek_end3() {
		return week_end3;
	}

	/**
	 * Sets the week_end3.
	 *
	 * @param week_end3
	 *            the new week_end3
	 */
	public void setWeek_end3(String week_end3) {
		this.week_end3 = week_end3;
	}

	/**
	 * Gets the a.
	 *
	 * @return the a
	 */
	public String getA() {
		return a;
	}

	/**
	 * Sets the a.
	 *
	 * @param a
	 *            the new a
	 */
	public void setA(String a) {
		this.a = a;
	}

	/**
	 * Gets the km.
	 *
	 * @return the km
	 */
	public String getKm() {
		return km;
	}

	/**
	 * Sets the km.
	 *
	 * @param km
	 *            the new km
	 */
	public void setKm(String km) {
		this.km = km;
	}

	/**
	 * Gets the pourcentage.
	 *
	 * @return the pourcentage
	 */
	public String getPourcentage() {
		// Like every value in this class, this is kept as the raw text sent. Nothing here parses
		// or validates it, so a caller needing a number must convert it and handle "" or null.
		return pourcentage;
	}

	/**
	 * Sets the pourcentage.
	 *
	 * @param pourcentage
	 *            the new pourcentage
	 */
	public void setPourcentage(String pourcentage) {
		this.pourcentage = pourcentage;
	}

	/**
	 * Gets the plus_que_chambres.
	 *
	 * @return the plus_que_chambres
	 */
	public String getPlus_que_chambres() {
		// plus_que_chambres and plus_que_chambre are distinct keys that differ by one trailing
		// letter. Gson matches names exactly, so swapping the annotations would swap the two
		// texts.
		return plus_que_chambres;
	}

	/**
	 * Sets the plus_que_chambres.
	 *
	 * @param plus_que_chambres
	 *            the new plus_que_chambres
	 */
	public void setPlus_que_chambres(String plus_que_chambres) {
		this.plus_que_chambres = plus_que_chambres;
	}

	/**
	 * Gets the plus_que_chambre.
	 *
	 * @return the plus_que_chambre
	 */
	public String getPlus_que_chambre() {
		return plus_que_chambre;
	}

	/**
	 * Sets the plus_que_chambre.
	 *
	 * @param plus_que_chambre
	 *            the new plus_que_chambre
	 */
	public void setPlus_que_chambre(String plus_que_chambre) {
		this.plus_que_chambre = plus_que_chambre;
	}

	/**
	 * Gets the euro_par_personne_point.
	 *
	 * @return the euro_par_personne_point
	 */
	public String getEuro_par_personne_point() {
		return euro_par_personne_point;
	}

	/**
	 * Sets the euro_par_personne_point.
	 *
	 * @param euro_par_personne_point
	 *            the new euro_par_personne_point
	 */
	public void setEuro_par_personne_point(String euro_par_personne_point) {
		this.euro_par_personne_point = euro_par_personne_point;
	}

	/**
	 * Gets the euro_etoile_par_personne.
	 *
	 * @return the euro_etoile_par_personne
	 */
	public String getEuro_etoile_par_personne() {
		return euro_etoile_par_personne;
	}

	/**
	 * Sets the euro_etoile_par_personne.
	 *
	 * @param euro_etoile_par_personne
	 *            the new euro_etoile_par_personne
	 */
	public void setEuro_etoile_par_personne(String euro_etoile_par_personne) {
		this.euro_etoile_par_personne = euro_etoile_par_personne;
	}

	/**
	 * Gets the voir.
	 *
	 * @return the voir
	 */
	public String getVoir() {
		return voir;
	}

	/**
	 * Sets the voir.
	 *
	 * @param voir
	 *            the new voir
	 */
	public void setVoir(String voir) {
		this.voir = voir;
	}

	/**
	 * Gets the aucun_resultat_dans_les_2_jours_irresistibles.
	 *
	 * @return the aucun_resultat_dans_les_2_jours_irresistibles
	 */
	public String getAucun_resultat_dans_les_2_jours_irresistibles() {
		return aucun_resultat_dans_les_2_jours_irresistibles;
	}

	/**
	 * Sets the aucun_resultat_dans_les_2_jours_irresistibles.
	 *
	 * @param aucun_resultat_dans_les_2_jours_irresistibles the new aucun_resultat_dans_les_2_jours_irresistibles
	 */
	public void setAucun_resultat_dans_les_2_jours_irresistibles(
			String aucun_resultat_dans_les_2_jours_irresistibles) {
		this.aucun_resultat_dans_les_2_jours_irresistibles = aucun_resultat_dans_les_2_jours_irresistibles;
	}

	/**
	 * Gets the voir_les_sejours_dans_cette_destination.
	 *
	 * @return the voir_les_sejours_dans_cette_destination
	 */
	public String getVoir_les_sejours_dans_cette_destination() {
		return voir_les_sejours_dans_cette_destination;
	}

	/**
	 * Sets the voir_les_sejours_dans_cette_destination.
	 *
	 * @param voir_les_sejours_dans_cette_destination the new voir_les_sejours_dans_cette_destination
	 */
	public void setVoir_les_sejours_dans_cette_destination(
			String voir_les_sejours_dans_cette_destination) {
		this.voir_les_sejours_dans_cette_destination = voir_les_sejours_dans_cette_destination;
	}

	/**
	 * Gets the prix_ttc_par_personne.
	 *
	 * @return the prix_ttc_par_personne
	 */
	public String getPrix_ttc_par_personne() {
		return prix_ttc_par_personne;
	}

	/**
	 * Sets the prix_ttc_par_personne.
	 *
	 * @param prix_ttc_par_personne the new prix_ttc_par_personne
	 */
	public void setPrix_ttc_par_personne(String prix_ttc_par_personne) {
		this.prix_ttc_par_personne = prix_ttc_par_personne;
	}

	/**
	 * Gets the besoin_d_aide.
	 *
	 * @return the besoin_d_aide
	 */
	public String getBesoin_d_aide() {
		return besoin_d_aide;
	}

	/**
	 * Sets the besoin_d_aide.
	 *
	 * @param besoin_d_aide the new besoin_d_aide
	 */
	public void setBesoin_d_aide(String besoin_d_aide) {
		this.besoin_d_aide = besoin_d_aide;
	}

	/**
	 * Gets the appelez_un_conseiller_Gardaza_au.
	 *
	 * @return the appelez_un_conseiller_Gardaza_au
	 */
	public String getAppelez_un_conseiller_Gardaza_au() {
		// The JSON key starts with an upper-case letter while the field starts in lower case. Gson
		// compares keys case-sensitively, so the annotation must keep the capital.
		return appelez_un_conseiller_Gardaza_au;
	}

	/**
	 * Sets the appelez_un_conseiller_Gardaza_au.
	 *
	 * @param appelez_un_conseiller_Gardaza_au the new appelez_un_conseiller_Gardaza_au
	 */
	public void setAppelez_un_conseiller_Gardaza_au(
			String appelez_un_conseiller_Gardaza_au) {
		this.appelez_un_conseiller_Gardaza_au = appelez_un_conseiller_Gardaza_au;
	}
	
	/**
	 * Gets the taxe 0.
	 *
	 * @return the taxe 0
	 */
	public String getTaxe0() {
		// taxe0 and taxe1 equal their field names, but the annotations still fix the keys.
		// @SerializedName takes precedence over any naming policy set on the Gson instance and
		// over a later field rename.
		return taxe0;
	}

	/**
	 * Sets the taxe 0.
	 *
	 * @param taxe0 the new taxe 0
	 */
	public void setTaxe0(String taxe0) {
		this.taxe0 = taxe0;
	}

	/**
	 * Gets the taxe 1.
	 *
	 * @return the taxe 1
	 */
	public String getTaxe1() {
		return taxe1;
	}

	/**
	 * Sets the taxe 1.
	 *
	 * @param taxe1 the new taxe 1
	 */
	public void setTaxe1(String taxe1) {
		// Like the other setters, this accepts null and stores it as given.
		this.taxe1 = taxe1;
	}

}
