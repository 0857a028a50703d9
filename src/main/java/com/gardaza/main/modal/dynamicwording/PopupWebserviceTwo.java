package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupWebserviceTwo.
 */
public class PopupWebserviceTwo {



	/** The wS_ne repond_pas2. */
	@SerializedName("WS_ne repond_pas2")
	private String WS_ne_repond_pas2 = "";

	/**
	 * Gets the wS_ne repond_pas2.
	 *
	 * @return the wS_ne repond_pas2
	 */
	public String getWS_ne_repond_pas2() {
		// The JSON key contains a space and ends in 2, unlike the key in PopupWebserviceOne. Only
		// the annotation carries it.
		return WS_ne_repond_pas2;
	}

	/**
	 * Sets the wS_ne repond_pas2.
	 *
	 * @param wS_ne_repond_pas2 the new wS_ne repond_pas2
	 */
	public void setWS_ne_repond_pas2(
			String wS_ne_repond_pas2) {
		this.WS_ne_repond_pas2 = wS_ne_repond_pas2;
	}

}
