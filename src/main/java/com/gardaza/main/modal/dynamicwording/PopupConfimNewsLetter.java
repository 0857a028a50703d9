package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupConfimNewsLetter.
 */
public class PopupConfimNewsLetter {



	/** The vous_etes_inscrit_a_la_newsletter. */
	@SerializedName("vous_etes_inscrit_a_la_newsletter")
	private String vous_etes_inscrit_a_la_newsletter = "";

	/**
	 * Gets the vous_etes_inscrit_a_la_newsletter.
	 *
	 * @return the vous_etes_inscrit_a_la_newsletter
	 */
	public String getVous_etes_inscrit_a_la_newsletter() {
		// This is the class's only key. When it is absent from the JSON, this returns the ""
		// default.
		return vous_etes_inscrit_a_la_newsletter;
	}

	/**
	 * Sets the vous_etes_inscrit_a_la_newsletter.
	 *
	 * @param vous_etes_inscrit_a_la_newsletter
	 *            the new vous_etes_inscrit_a_la_newsletter
	 */
	public void setVous_etes_inscrit_a_la_newsletter(
			String vous_etes_inscrit_a_la_newsletter) {
		// This accepts null without a check.
		this.vous_etes_inscrit_a_la_newsletter = vous_etes_inscrit_a_la_newsletter;
	}

}
