/*
 * Wraps one string bound to the JSON key a_moins_de_2h_d_ici, empty until Gson or the setter
 * stores a value.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class AutoComplete {

	@SerializedName("a_moins_de_2h_d_ici")
	private String a_moins_de_2h_d_ici = "";

	public String getA_moins_de_2h_d_ici() {
		return a_moins_de_2h_d_ici;
	}

	public void setA_moins_de_2h_d_ici(String a_moins_de_2h_d_ici) {
		this.a_moins_de_2h_d_ici = a_moins_de_2h_d_ici;
	}
}
