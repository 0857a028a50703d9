/*
 * Gson wrapper for a response whose "promotions" array is parsed into a list of PromotionsList
 * objects; the field starts as an empty list, so a reply without that key gives an empty list
 * rather than null.
 */
package com.gardaza.main.modal.promotions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetPromotions {

    @SerializedName("promotions")
    private ArrayList<PromotionsList> promotionsLists = new ArrayList<>();

    public ArrayList<PromotionsList> getPromotionsLists() {
        return promotionsLists;
    }

    public void setPromotionsLists(ArrayList<PromotionsList> promotionsLists) {
        this.promotionsLists = promotionsLists;
    }
}
