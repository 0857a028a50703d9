package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupWebserviceOne.
 */
public class PopupWebserviceOne {



	/** The wS_ne repond_pas1. */
	@SerializedName("WS_ne repond_pas1")
	private String WS_ne_repond_pas1 = "";

	/**
	 * Gets the wS_ne repond_pas1.
	 *
	 * @return the wS_ne repond_pas1
	 */
	public String getWS_ne_repond_pas1() {
		// The JSON key contains a space, which no identifier can hold. Only the annotation carries
		// the exact key.
		return WS_ne_repond_pas1;
	}

	/**
	 * Sets the wS_ne repond_pas1.
	 *
	 * @param wS_ne_repond_pas1 the new wS_ne repond_pas1
	 */
	public void setWS_ne_repond_pas1(
			String wS_ne_repond_pas1) {
		this.WS_ne_repond_pas1 = wS_ne_repond_pas1;
	}

}
