/*
 * Collects fourteen string values that Gson reads from JSON, one per annotated key, all defaulting
 * to the empty string. Four keys come in pairs that differ only by an _arrivee or _depart suffix,
 * and each member of a pair has its own field, getter and setter. No field depends on another and
 * there is no validation, so callers simply read the values after parsing.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ChoiceDates {
	@SerializedName("date_d_arrivee")
	private String date_d_arrivee = "";
	@SerializedName("annuler")
	private String annuler = "";
	/**
	 * ok_arrivee and ok_depart are separate keys, so the JSON must supply each; neither one falls
	 * back to the other.
	 */
	@SerializedName("ok_arrivee")
	private String ok_arrivee = "";
	@SerializedName("arrivee_arrivee")
	private String arrivee_arrivee = "";
	@SerializedName("depart_arrivee")
	private String depart_arrivee = "";
	@SerializedName("selectionnez_votre_date_d_arrivee")
	private String selectionnez_votre_date_d_arrivee = "";
	/**
	 * The _arrivee and _depart variants of this key are separate fields; a new key must carry the
	 * matching suffix, or Gson will leave its field at "".
	 */
	@SerializedName("selectionnez_votre_date_de_depart_arrivee")
	private String selectionnez_votre_date_de_depart_arrivee = "";
	@SerializedName("date_de_depart")
	private String date_de_depart = "";
	@SerializedName("ok_depart")
	private String ok_depart = "";
	@SerializedName("arrivee_depart")
	private String arrivee_depart = "";
	@SerializedName("depart_depart")
	private String depart_depart = "";
	@SerializedName("selectionnez_votre_date_de_depart_depart")
	private String selectionnez_votre_date_de_depart_depart = "";
	/**
	 * Stored as a String like every other field; nothing here converts it to a number, so any text
	 * in the JSON is kept as is.
	 */
	@SerializedName("nombre_de_nuits")
	private String nombre_de_nuits = "";
	@SerializedName("retour")
	private String retour = "";

	/**
	 * The retour accessors come first although its field is declared last; accessor order has no
	 * effect on Gson, which binds through fields.
	 */
	public String getRetour() {
		return retour;
	}

	public void setRetour(String retour) {
		this.retour = retour;
	}

	public String getDate_d_arrivee() {
		return date_d_arrivee;
	}

	public void setDate_d_arrivee(String date_d_arrivee) {
		this.date_d_arrivee = date_d_arrivee;
	}

	public String getAnnuler() {
		return annuler;
	}

	public void setAnnuler(String annuler) {
		this.annuler = annuler;
	}

	public String getOk_arrivee() {
		return ok_arrivee;
	}

	public void setOk_arrivee(String ok_arrivee) {
		this.ok_arrivee = ok_arrivee;
	}

	public String getArrivee_arrivee() {
		return arrivee_arrivee;
	}

	public void setArrivee_arrivee(String arrivee_arrivee) {
		this.arrivee_arrivee = arrivee_arrivee;
	}

	public String getDepart_arrivee() {
		return depart_arrivee;
	}

	public void setDepart_arrivee(String depart_arrivee) {
		this.depart_arrivee = depart_arrivee;
	}

	public String getSelectionnez_votre_date_d_arrivee() {
		return selectionnez_votre_date_d_arrivee;
	}

	/**
	 * Setters store the argument unchanged, null included, replacing the empty-string default.
	 */
	public void setSelectionnez_votre_date_d_arrivee(
			String selectionnez_votre_date_d_arrivee) {
		this.selectionnez_votre_date_d_arrivee = selectionnez_votre_date_d_arrivee;
	}

	public String getSelectionnez_votre_date_de_depart_arrivee() {
		return selectionnez_votre_date_de_depart_arrivee;
	}

	public void setSelectionnez_votre_date_de_depart_arrivee(
			String selectionnez_votre_date_de_depart_arrivee) {
		this.selectionnez_votre_date_de_depart_arrivee = selectionnez_votre_date_de_depart_arrivee;
	}

	public String getDate_de_depart() {
		return date_de_depart;
	}

	public void setDate_de_depart(String date_de_depart) {
		this.date_de_depart = date_de_depart;
	}

	public String getOk_depart() {
		return ok_depart;
	}

	public void setOk_depart(String ok_depart) {
		this.ok_depart = ok_depart;
	}

	public String getArrivee_depart() {
		return arrivee_depart;
	}

	public void setArrivee_depart(String arrivee_depart) {
		this.arrivee_depart = arrivee_depart;
	}

	public String getDepart_depart() {
		return depart_depart;
	}

	public void setDepart_depart(String depart_depart) {
		this.depart_depart = depart_depart;
	}

	public String getSelectionnez_votre_date_de_depart_depart() {
		return selectionnez_votre_date_de_depart_depart;
	}

	public void setSelectionnez_votre_date_de_depart_depart(
			String selectionnez_votre_date_de_depart_depart) {
		this.selectionnez_votre_date_de_depart_depart = selectionnez_votre_date_de_depart_depart;
	}

	public String getNombre_de_nuits() {
		return nombre_de_nuits;
	}

	public void setNombre_de_nuits(String nombre_de_nuits) {
		this.nombre_de_nuits = nombre_de_nuits;
	}

}
