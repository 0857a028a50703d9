package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupNewsLetterStep.
 */
public class PopupNewsLetterStep {



	/** The inscrivez_vous_a_notre_newsletter. */
	@SerializedName("inscrivez-vous_a_notre_newsletter")
	private String inscrivez_vous_a_notre_newsletter = "";

	/**
	 * Gets the inscrivez_vous_a_notre_newsletter.
	 *
	 * @return the inscrivez_vous_a_notre_newsletter
	 */
	public String getInscrivez_vous_a_notre_newsletter() {
		// The JSON key contains a hyphen ("inscrivez-vous"), so the field uses an underscore. The
		// annotation carries the real key.
		return inscrivez_vous_a_notre_newsletter;
	}

	/**
	 * Sets the inscrivez_vous_a_notre_newsletter.
	 *
	 * @param inscrivez_vous_a_notre_newsletter
	 *            the new inscrivez_vous_a_notre_newsletter
	 */
	public void setInscrivez_vous_a_notre_newsletter(
			String inscrivez_vous_a_notre_newsletter) {
		this.inscrivez_vous_a_notre_newsletter = inscrivez_vous_a_notre_newsletter;
	}

}
