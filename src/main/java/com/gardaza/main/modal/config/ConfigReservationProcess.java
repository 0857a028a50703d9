/*
 * Wraps the single orderingBaseURL string that ConfigLanguageValue reads from its
 * "reservationProcess" block; it stays empty when the key is missing.
 */
package com.gardaza.main.modal.config;

/**
 * Config reservation process DTO
 */

public class ConfigReservationProcess {
    private String orderingBaseURL = "";

    public String getOrderingBaseURL() {
        return orderingBaseURL;
    }

    public void setOrderingBaseURL(String orderingBaseURL) {
        this.orderingBaseURL = orderingBaseURL;
    }
}
