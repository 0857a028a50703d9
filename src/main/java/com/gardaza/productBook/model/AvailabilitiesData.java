/*
 * Plain holder for one day's availability: the day as text, the minimum length of stay, a
 * promotion flag, and per-person and total display prices. Each is exposed through a getter and
 * setter with no validation. Unset fields keep Java defaults of 0, 0.0, false and null.
 */
package com.gardaza.productBook.model;

public class AvailabilitiesData {

    int minLos;
    boolean promotion;
    String day;
    double displayPricePerPerson;
    double displayTotalPrice;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getDisplayPricePerPerson() {
        return displayPricePerPerson;
    }

    public void setDisplayPricePerPerson(double displayPricePerPerson) {
        this.displayPricePerPerson = displayPricePerPerson;
    }

    public double getDisplayTotalPrice() {
        return displayTotalPrice;
    }

    public void setDisplayTotalPrice(double displayTotalPrice) {
        this.displayTotalPrice = displayTotalPrice;
    }

    public int getMinLos() {
        return minLos;
    }

    public void setMinLos(int minLos) {
        this.minLos = minLos;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }
}
