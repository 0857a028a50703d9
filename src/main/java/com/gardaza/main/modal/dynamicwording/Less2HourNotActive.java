package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class Less2HourNotActive.
 */
public class Less2HourNotActive {

	/**
	 * This class shares the taux_promo key and the digit-led key with Less2HourActive. Here the
	 * fields are private, so outside code reaches them only through these methods.
	 */
	public String getTaux_promo() {
		// taux_promo is bound by field name because it has no @SerializedName.
		return taux_promo;
	}

	public void setTaux_promo(String taux_promo) {
		this.taux_promo = taux_promo;
	}

	/** The taux_promo. */
	private String taux_promo="";
	
	/** The jours_irresistibles_30_pourcent_minimum_2. */
	@SerializedName("2_jours_irresistibles_30_pourcent_minimum")
	private String jours_irresistibles_30_pourcent_minimum_2 = "";
	
	/** The vous_etes_en_avance. */
	@SerializedName("vous_etes_en_avance")
	private String vous_etes_en_avance = "";
	
	/** The et_vous_avez_raison_car_les_2_jours_irresistibles. */
	@SerializedName("et_vous_avez_raison_car_les_2_jours_irresistibles")
	private String et_vous_avez_raison_car_les_2_jours_irresistibles = "";
	
	/** The stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente. */
	@SerializedName("stocks_limites_a_venir_pour_les_4_week-end_qui_suivent_la_vente")
	private String stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente = "";

	/**
	 * Gets the jours_irresistibles_30_pourcent_minimum_2.
	 *
	 * @return the jours_irresistibles_30_pourcent_minimum_2
	 */
	public String getJours_irresistibles_30_pourcent_minimum_2() {
		// The JSON key starts with a digit, so the field moves the number to the end. The
		// annotation keeps the real key.
		return jours_irresistibles_30_pourcent_minimum_2;
	}

	/**
	 * Sets the jours_irresistibles_30_pourcent_minimum_2.
	 *
	 * @param jours_irresistibles_30_pourcent_minimum_2 the new jours_irresistibles_30_pourcent_minimum_2
	 */
	public void setJours_irresistibles_30_pourcent_minimum_2(
			String jours_irresistibles_30_pourcent_minimum_2) {
		this.jours_irresistibles_30_pourcent_minimum_2 = jours_irresistibles_30_pourcent_minimum_2;
	}

	/**
	 * Gets the vous_etes_en_avance.
	 *
	 * @return the vous_etes_en_avance
	 */
	public String getVous_etes_en_avance() {
		return vous_etes_en_avance;
	}

	/**
	 * Sets the vous_etes_en_avance.
	 *
	 * @param vous_etes_en_avance the new vous_etes_en_avance
	 */
	public void setVous_etes_en_avance(String vous_etes_en_avance) {
		this.vous_etes_en_avance = vous_etes_en_avance;
	}

	/**
	 * Gets the et_vous_avez_raison_car_les_2_jours_irresistibles.
	 *
	 * @return the et_vous_avez_raison_car_les_2_jours_irresistibles
	 */
	public String getEt_vous_avez_raison_car_les_2_jours_irresistibles() {
		return et_vous_avez_raison_car_les_2_jours_irresistibles;
	}

	/**
	 * Sets the et_vous_avez_raison_car_les_2_jours_irresistibles.
	 *
	 * @param et_vous_avez_raison_car_les_2_jours_irresistibles the new et_vous_avez_raison_car_les_2_jours_irresistibles
	 */
	public void setEt_vous_avez_raison_car_les_2_jours_irresistibles(
			String et_vous_avez_raison_car_les_2_jours_irresistibles) {
		this.et_vous_avez_raison_car_les_2_jours_irresistibles = et_vous_avez_raison_car_les_2_jours_irresistibles;
	}

	/**
	 * Gets the stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente.
	 *
	 * @return the stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente
	 */
	public String getStocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente() {
		// The JSON key writes "week-end" with a hyphen, which an identifier cannot hold. The field
		// uses an underscore, so only the annotation keeps the two in step.
		return stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente;
	}

	/**
	 * Sets the stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente.
	 *
	 * @param stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente the new stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente
	 */
	public void setStocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente(
			String stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente) {
		this.stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente = stocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente;
	}

}
