package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupConfirmMail.
 */
public class PopupConfirmMail {

	/** The votre_message_a_bien_ete_transmis_merci. */
	@SerializedName("votre_message_a_bien_ete_transmis_merci")
	private String votre_message_a_bien_ete_transmis_merci = "";

	/**
	 * Gets the votre_message_a_bien_ete_transmis_merci.
	 *
	 * @return the votre_message_a_bien_ete_transmis_merci
	 */
	public String getVotre_message_a_bien_ete_transmis_merci() {
		// This is the only bound key. A missing key leaves "", while an explicit JSON null leaves
		// null.
		return votre_message_a_bien_ete_transmis_merci;
	}

	/**
	 * Sets the votre_message_a_bien_ete_transmis_merci.
	 *
	 * @param votre_message_a_bien_ete_transmis_merci
	 *            the new votre_message_a_bien_ete_transmis_merci
	 */
	public void setVotre_message_a_bien_ete_transmis_merci(
			String votre_message_a_bien_ete_transmis_merci) {
		this.votre_message_a_bien_ete_transmis_merci = votre_message_a_bien_ete_transmis_merci;
	}

}
