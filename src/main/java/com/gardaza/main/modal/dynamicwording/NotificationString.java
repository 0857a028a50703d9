package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class NotificationString.
 */
public class NotificationString {

	/** The votre_avis. */
	@SerializedName("votre_avis")
	private String votre_avis = "";

	/** The nom_etoile. */
	@SerializedName("nom_etoile")
	private String nom_etoile = "";

	/** The email_etoile. */
	@SerializedName("email_etoile")
	private String email_etoile = "";

	/** The message_etoile. */
	@SerializedName("message_etoile")
	private String message_etoile = "";

	/** The les_champs_marques_d_un_asterisque_sont_obligatoires. */
	@SerializedName("les_champs_marques_d_un_asterisque_sont_obligatoires")
	private String les_champs_marques_d_un_asterisque_sont_obligatoires = "";

	/** The envoyer. */
	@SerializedName("envoyer")
	private String envoyer = "";

	/**
	 * Gets the votre_avis.
	 *
	 * @return the votre_avis
	 */
	public String getVotre_avis() {
		// The class holds six independent keys. Each stays "" until Gson finds its key or a setter
		// replaces it.
		return votre_avis;
	}

	/**
	 * Sets the votre_avis.
	 *
	 * @param votre_avis the new votre_avis
	 */
	public void setVotre_avis(String votre_avis) {
		this.votre_avis = votre_avis;
	}

	/**
	 * Gets the nom_etoile.
	 *
	 * @return the nom_etoile
	 */
	public String getNom_etoile() {
		// nom_etoile, email_etoile and message_etoile are separate keys. Nothing in this class
		// links them or checks their content.
		return nom_etoile;
	}

	/**
	 * Sets the nom_etoile.
	 *
	 * @param nom_etoile the new nom_etoile
	 */
	public void setNom_etoile(String nom_etoile) {
		this.nom_etoile = nom_etoile;
	}

	/**
	 * Gets the email_etoile.
	 *
	 * @return the email_etoile
	 */
	public String getEmail_etoile() {
		return email_etoile;
	}

	/**
	 * Sets the email_etoile.
	 *
	 * @param email_etoile the new email_etoile
	 */
	public void setEmail_etoile(String email_etoile) {
		this.email_etoile = email_etoile;
	}

	/**
	 * Gets the message_etoile.
	 *
	 * @return the message_etoile
	 */
	public String getMessage_etoile() {
		return message_etoile;
	}

	/**
	 * Sets the message_etoile.
	 *
	 * @param message_etoile the new message_etoile
	 */
	public void setMessage_etoile(String message_etoile) {
		this.message_etoile = message_etoile;
	}

	/**
	 * Gets the les_champs_marques_d_un_asterisque_sont_obligatoires.
	 *
	 * @return the les_champs_marques_d_un_asterisque_sont_obligatoires
	 */
	public String getLes_champs_marques_d_un_asterisque_sont_obligatoires() {
		// The annotation value must match this long payload key character for character. Any
		// difference leaves the field at "".
		return les_champs_marques_d_un_asterisque_sont_obligatoires;
	}

	/**
	 * Sets the les_champs_marques_d_un_asterisque_sont_obligatoires.
	 *
	 * @param les_champs_marques_d_un_asterisque_sont_obligatoires the new les_champs_marques_d_un_asterisque_sont_obligatoires
	 */
	public void setLes_champs_marques_d_un_asterisque_sont_obligatoires(
			String les_champs_marques_d_un_asterisque_sont_obligatoires) {
		this.les_champs_marques_d_un_asterisque_sont_obligatoires = les_champs_marques_d_un_asterisque_sont_obligatoires;
	}

	/**
	 * Gets the envoyer.
	 *
	 * @return the envoyer
	 */
	public String getEnvoyer() {
		return envoyer;
	}

	/**
	 * Sets the envoyer.
	 *
	 * @param envoyer the new envoyer
	 */
	public void setEnvoyer(String envoyer) {
		// No null check is made; null is stored as given.
		this.envoyer = envoyer;
	}

}
