/*
 * Holds the venteFlashUntil and weekendealUntil strings from the "promotion" block of ConfigData,
 * kept as raw text with no parsing; either stays empty when its key is missing.
 */
package com.gardaza.main.modal.config;

/**
 * Config Promotion DTO
 */

public class ConfigPromotion {
    private String venteFlashUntil = "";
    private String weekendealUntil = "";

    public String getVenteFlashUntil() {
        return venteFlashUntil;
    }

    public void setVenteFlashUntil(String venteFlashUntil) {
        this.venteFlashUntil = venteFlashUntil;
    }

    public String getWeekendealUntil() {
        return weekendealUntil;
    }

    public void setWeekendealUntil(String weekendealUntil) {
        this.weekendealUntil = weekendealUntil;
    }
}
