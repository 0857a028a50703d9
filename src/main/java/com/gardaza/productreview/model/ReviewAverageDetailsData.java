/*
 * Holds six per-category review scores as doubles: welcoming, comfort, cleanliness, food,
 * localization and price-quality ratio. Each setter stores its value without range checks, so any
 * double, including a negative or NaN, is kept as given. An unset score reads as 0.0, which cannot
 * be told apart from a real zero.
 */
package com.gardaza.productreview.model;

public class ReviewAverageDetailsData {

    private double welcoming;
    private double comfort;
    private double cleanliness;
    private double food;
    private double localization;
    private double priceQualityRatio;

    public double getWelcoming() {
        return welcoming;
    }

    public void setWelcoming(double welcoming) {
        this.welcoming = welcoming;
    }

    public double getComfort() {
        return comfort;
    }

    public void setComfort(double comfort) {
        this.comfort = comfort;
    }

    public double getCleanliness() {
        return cleanliness;
    }

    public void setCleanliness(double cleanliness) {
        this.cleanliness = cleanliness;
    }

    public double getFood() {
        return food;
    }

    public void setFood(double food) {
        this.food = food;
    }

    public double getLocalization() {
        return localization;
    }

    public void setLocalization(double localization) {
        this.localization = localization;
    }

    public double getPriceQualityRatio() {
        return priceQualityRatio;
    }

    public void setPriceQualityRatio(double priceQualityRatio) {
        this.priceQualityRatio = priceQualityRatio;
    }
}
