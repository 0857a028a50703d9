package com.gardaza.productreview.model;

/**
 * Review summary of a hotel: number of reviews, average out of 10 and the average per category.
 */
public class ReviewData {

    private int count;
    private double average;
    private ReviewAverageDetailsData averageDetails;

    public int getCount() {
        return count;
    }

    public double getAverage() {
        return average;
    }

    public ReviewAverageDetailsData getAverageDetails() {
        return averageDetails;
    }
}
