package com.gardaza.api;

import java.util.List;

/**
 * Stores the visitor's search choices for the session. Getters fall back to defaults when nothing
 * is stored.
 * A Java interface, so that Kotlin callers may use both the property and the call forms.
 */
public interface UserSessionManager {

    String getUserCheckin();
    String getUserCheckout();
    Integer getUserAdult();
    Integer getUserChild();
    Integer getUserBaby();
    int getTotalComposition();
    Integer getUserNight();

    Boolean getSingleRoom();

    void setSingleRoom(boolean singleRoom);

    void setUserCheckin(String checkin);
    void setUserCheckout(String checkout);
    void setUserAdult(Integer adult);
    void setUserChild(Integer child);
    void setUserBaby(Integer baby);
    void setUserNight(Integer night);

    void clearSession();

    Boolean isPetsAllowed();

    void setPetsAllowed(Boolean petsAllowed);

    /**
     * Each entry has the form written by addActivityDay.
     */
    List<String> getActivityDays();

    void addActivityDay(int activityId, String rank);
    void removeActivityDay(int activityId, String rank);
    void removeAllActivities();

    /**
     * Returns 0 when no package id is stored.
     */
    int getCurrentPackageId();
    void setCurrentPackageId(int packageId);
}
