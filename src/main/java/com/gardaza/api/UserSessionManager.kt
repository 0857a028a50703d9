package com.gardaza.api

/**
 * Stores the visitor's search choices for the session. Getters fall back to defaults when nothing
 * is stored.
 */
interface UserSessionManager {

    fun getUserCheckin(): String?
    fun getUserCheckout(): String?
    fun getUserAdult(): Int?
    fun getUserChild(): Int?
    fun getUserBaby(): Int?
    fun getTotalComposition(): Int
    fun getUserNight(): Int?

    fun getSingleRoom(): Boolean?

    fun setSingleRoom(singleRoom: Boolean)

    fun setUserCheckin(checkin: String?)
    fun setUserCheckout(checkout: String?)
    fun setUserAdult(adult: Int?)
    fun setUserChild(child: Int?)
    fun setUserBaby(baby: Int?)
    fun setUserNight(night: Int?)

    fun clearSession()

    fun isPetsAllowed(): Boolean?

    fun setPetsAllowed(petsAllowed: Boolean?)

    /**
     * Each entry has the form written by addActivityDay.
     */
    fun getActivityDays(): List<String>

    fun addActivityDay(activityId: Int, rank: String)
    fun removeActivityDay(activityId: Int, rank: String)
    fun removeAllActivities()

    /**
     * Returns 0 when no package id is stored.
     */
    fun getCurrentPackageId(): Int
    fun setCurrentPackageId(packageId : Int)
}

/**
 * Text forms of the stored defaults: 2 adults, 0 children and 0 babies; nights stay numeric.
 */
const val ADULT_DEFAULT_NUMBER = "2"
const val CHILD_DEFAULT_NUMBER = "0"
const val BABY_DEFAULT_NUMBER = "0"
const val NIGHT_DEFAULT_NUMBER = 1
