package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * cgv_et_mentions, cgv and mentions_legales are three independent keys. Filling one never fills
 * the others, and a missing key stays "".
 */
public class CgvTermsCondition {
	@SerializedName("cgv_et_mentions")
	private String cgv_et_mentions = "";
	@SerializedName("cgv")
	private String cgv = "";
	@SerializedName("mentions_legales")
	private String mentions_legales = "";

	public String getCgv_et_mentions() {
		return cgv_et_mentions;
	}

	public void setCgv_et_mentions(String cgv_et_mentions) {
		this.cgv_et_mentions = cgv_et_mentions;
	}

	public String getCgv() {
		return cgv;
	}

	public void setCgv(String cgv) {
		this.cgv = cgv;
	}

	public String getMentions_legales() {
		return mentions_legales;
	}

	public void setMentions_legales(String mentions_legales) {
		this.mentions_legales = mentions_legales;
	}

}
