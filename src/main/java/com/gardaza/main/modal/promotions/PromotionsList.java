package com.gardaza.main.modal.promotions;

/**
 * One promotion of promotion.json: its theme id and whether it is running.
 */
public class PromotionsList {

    private int id;
    private boolean publication;

    public int getId() {
        return id;
    }

    public boolean isPublication() {
        return publication;
    }
}
