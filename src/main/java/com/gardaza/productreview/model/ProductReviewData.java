/*
 * Groups a product's id with a ReviewData summary and a list of HotelReviewList entries. The
 * getters and setters store and return values as given, so getReviewList returns the same list
 * object, or null if it was never set.
 */
package com.gardaza.productreview.model;

import com.gardaza.product.model.HotelReviewList;

import java.util.ArrayList;

public class ProductReviewData {

    private int id;
    private ReviewData review;
    private ArrayList<HotelReviewList> reviewList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ReviewData getReview() {
        return review;
    }

    public void setReview(ReviewData review) {
        this.review = review;
    }

    public ArrayList<HotelReviewList> getReviewList() {
        return reviewList;
    }

    public void setReviewList(ArrayList<HotelReviewList> reviewList) {
        this.reviewList = reviewList;
    }
}
