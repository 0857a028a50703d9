/*
 * Holds the text for a pop-up that guides the user to turn location access on, read by Gson from
 * the JSON keys named in each @SerializedName. Fields come in two groups: those with no
 * initializer stay null when their key is absent, while the four whose keys end in _android carry
 * French fallback text that survives a JSON object lacking them. Each of the ten fields has a
 * getter and setter pair. The fields are package-private, so other classes in this package can
 * also read or write them directly.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class HelpChangeGeoLoc 
{
	/**
	 * There is no initializer here, so if the JSON omits titre_pop_up_geoloc this stays null and
	 * callers must check for null before displaying it.
	 */
	@SerializedName("titre_pop_up_geoloc")
	String titre_pop_up_geoloc;
	
	/**
	 * This default only applies when the key is absent; a key present in the JSON, even with an
	 * empty string, replaces it.
	 */
	@SerializedName("titre_pop_up_geoloc_android")
	String titre_pop_up_geoloc_android = "Vous n'êtes pas géolocalisé ?";
	
	@SerializedName("appuyez_sur_les_reglages_de_l_iphone")
	String appuyez_sur_les_reglages_de_l_iphone;
	
	@SerializedName("appuyez_sur_les_reglages_android")
	String appuyez_sur_les_reglages_android = "Appuyez sur les réglages du téléphone";
	
	@SerializedName("appuyez_sur_l_icone_confidentialite")
	String appuyez_sur_l_icone_confidentialite;
	
	@SerializedName("appuyez_sur_service_de_localisation")
	String appuyez_sur_service_de_localisation;
	
	@SerializedName("activez_la_localisation_de_l_application_gardaza")
	String activez_la_localisation_de_l_application_gardaza;
	
	@SerializedName("accedez_aux_reglages_de_localisation_android")
	String accedez_aux_reglages_de_localisation_android = "Accédez aux réglages de localisation";
	
	@SerializedName("activez_la_geolocalisation_du_telephone_android")
	String activez_la_geolocalisation_du_telephone_android = "Activez la géolocalisation du téléphone";

	/**
	 * Like the other fields without the android suffix, ok has no fallback and is null until the
	 * JSON or setOk supplies it.
	 */
	@SerializedName("ok")
	String ok;
	
	public String getTitre_pop_up_geoloc() {
		return titre_pop_up_geoloc;
	}

	/**
	 * Gson writes the fields directly and does not call these methods, so logic added to a setter
	 * will not run during deserialization.
	 */
	public void setTitre_pop_up_geoloc(String titre_pop_up_geoloc) {
		this.titre_pop_up_geoloc = titre_pop_up_geoloc;
	}

	public String getAppuyez_sur_les_reglages_de_l_iphone() {
		return appuyez_sur_les_reglages_de_l_iphone;
	}

	public void setAppuyez_sur_les_reglages_de_l_iphone(
			String appuyez_sur_les_reglages_de_l_iphone) {
		this.appuyez_sur_les_reglages_de_l_iphone = appuyez_sur_les_reglages_de_l_iphone;
	}

	public String getAppuyez_sur_l_icone_confidentialite() {
		return appuyez_sur_l_icone_confidentialite;
	}

	public void setAppuyez_sur_l_icone_confidentialite(
			String appuyez_sur_l_icone_confidentialite) {
		this.appuyez_sur_l_icone_confidentialite = appuyez_sur_l_icone_confidentialite;
	}

	public String getAppuyez_sur_service_de_localisation() {
		return appuyez_sur_service_de_localisation;
	}

	public void setAppuyez_sur_service_de_localisation(
			String appuyez_sur_service_de_localisation) {
		this.appuyez_sur_service_de_localisation = appuyez_sur_service_de_localisation;
	}

	public String getActivez_la_localisation_de_l_application_gardaza() {
		return activez_la_localisation_de_l_application_gardaza;
	}

	public void setActivez_la_localisation_de_l_application_gardaza(
			String activez_la_localisation_de_l_application_gardaza) {
		this.activez_la_localisation_de_l_application_gardaza = activez_la_localisation_de_l_application_gardaza;
	}
	public String getOk() {
		return ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public String getTitre_pop_up_geoloc_android() {
		return titre_pop_up_geoloc_android;
	}

	public void setTitre_pop_up_geoloc_android(String titre_pop_up_geoloc_android) {
		this.titre_pop_up_geoloc_android = titre_pop_up_geoloc_android;
	}

	public String getAppuyez_sur_les_reglages_android() {
		return appuyez_sur_les_reglages_android;
	}

	public void setAppuyez_sur_les_reglages_android(
			String appuyez_sur_les_reglages_android) {
		this.appuyez_sur_les_reglages_android = appuyez_sur_les_reglages_android;
	}

	public String getAccedez_aux_reglages_de_localisation_android() {
		return accedez_aux_reglages_de_localisation_android;
	}

	public void setAccedez_aux_reglages_de_localisation_android(
			String accedez_aux_reglages_de_localisation_android) {
		this.accedez_aux_reglages_de_localisation_android = accedez_aux_reglages_de_localisation_android;
	}

	public String getActivez_la_geolocalisation_du_telephone_android() {
		return activez_la_geolocalisation_du_telephone_android;
	}

	public void setActivez_la_geolocalisation_du_telephone_android(
			String activez_la_geolocalisation_du_telephone_android) {
		this.activez_la_geolocalisation_du_telephone_android = activez_la_geolocalisation_du_telephone_android;
	}
	
	
}
