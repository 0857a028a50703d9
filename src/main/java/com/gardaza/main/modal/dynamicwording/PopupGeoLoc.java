package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PopupGeoLoc.
 */
public class PopupGeoLoc {



	/** The geoloc_pas_active_sur_ce_device. */
	@SerializedName("geoloc_pas_active_sur_ce_device")
	private String geoloc_pas_active_sur_ce_device = "";

	/**
	 * Gets the geoloc_pas_active_sur_ce_device.
	 *
	 * @return the geoloc_pas_active_sur_ce_device
	 */
	public String getGeoloc_pas_active_sur_ce_device() {
		// This is the only key in the class. When the payload omits it, this returns "".
		return geoloc_pas_active_sur_ce_device;
	}

	/**
	 * Sets the geoloc_pas_active_sur_ce_device.
	 *
	 * @param geoloc_pas_active_sur_ce_device
	 *            the new geoloc_pas_active_sur_ce_device
	 */
	public void setGeoloc_pas_active_sur_ce_device(
			String geoloc_pas_active_sur_ce_device) {
		this.geoloc_pas_active_sur_ce_device = geoloc_pas_active_sur_ce_device;
	}


}
