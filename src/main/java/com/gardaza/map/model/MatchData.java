package com.gardaza.map.model;

import com.gardaza.product.model.HotelLocation;
import com.gardaza.product.model.HotelReview;

import java.util.ArrayList;

/**
 * One hotel of a search result, with its stays. review and location have the same shape as a
 * hotel's in the stay detail, so they share its types.
 */
public class MatchData {
    private int id;
    private String label;
    private double star;
    private HotelReview review;
    private HotelLocation location;
    private ArrayList<WeekendData> weekend;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public double getStar() {
        return star;
    }

    public HotelReview getReview() {
        return review;
    }

    public HotelLocation getLocation() {
        return location;
    }

    public ArrayList<WeekendData> getWeekend() {
        return weekend;
    }
}
