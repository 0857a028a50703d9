package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupConfigMail.
 */
public class PopupConfigMail {

	/** The veuillez activer ou configurer votre email. */
	@SerializedName("veuillez_activer_ou_configurer_votre_email")
	private String veuillez_activer_ou_configurer_votre_email = "";
	/**
	 * Gets the veuillez activer ou configurer votre email.
	 *
	 * @return the veuillez activer ou configurer votre email
	 */
	public String getVeuillez_activer_ou_configurer_votre_email() {
		// This is a single key bound through the annotation. If the payload omits it, this returns
		// "" rather than null.
		return veuillez_activer_ou_configurer_votre_email;
	}
	/**
	 * Sets the veuillez activer ou configurer votre email.
	 *
	 * @param veuillez_activer_ou_configurer_votre_email the new veuillez activer ou configurer votre email
	 */
	public void setVeuillez_activer_ou_configurer_votre_email(
			String veuillez_activer_ou_configurer_votre_email) {
		// No check is made; null is stored unchanged.
		this.veuillez_activer_ou_configurer_votre_email = veuillez_activer_ou_configurer_votre_email;
	}
}
