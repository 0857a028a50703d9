/*
 * Holds one price quote as a mutable bean: a reference amount, a selling amount, a rounded
 * promotion percentage, a target string and a night count. Nothing is computed here; each value is
 * stored and read back through its paired getter and setter.
 */
package com.gardaza.map.model;

public class PriceData {
    private double promoPercentageRounded;
    private double refPrice;
    private double sellPrice;
    private String target;
    private int nights;

    /**
     * Marks the night count as unset with -1 and starts target as an empty string rather than
     * null, while the three double fields keep their default of 0.0.
     */
    public PriceData() {
        nights = -1;
        target = "";
    }

    public int getNights() {
        return nights;
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public double getPromoPercentageRounded() {
        return promoPercentageRounded;
    }

    public void setPromoPercentageRounded(double promoPercentageRounded) {
        this.promoPercentageRounded = promoPercentageRounded;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
