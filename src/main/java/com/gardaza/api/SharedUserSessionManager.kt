/*
 * Keeps the guest's search choices (dates, traveller counts, nights, room and pet options, chosen
 * activity days and the current package id) in a private SharedPreferences file, one key per
 * value. Every write commits synchronously, and setters given null store the same defaults the
 * getters fall back to, so an unset value and a cleared one read alike. Activity days live in one
 * string set of "id_rank" entries, which the add and remove methods copy, edit and write back
 * whole.
 */
package com.gardaza.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * Writes use commit, which blocks until the file is written, so lint's hint to use apply is
 * suppressed.
 */
@SuppressLint("ApplySharedPref")
class SharedUserSessionManager(val context: Context) : UserSessionManager {

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(USER_SESSION_PARAM, 0)

    override fun getUserCheckin(): String? = preferences.getString(CHECKIN, null)

    override fun getUserCheckout(): String? = preferences.getString(CHECKOUT, null)

    override fun getUserAdult(): Int? = preferences.getInt(ADULT, 2)

    override fun getUserChild(): Int? = preferences.getInt(CHILD, 0)

    override fun getUserBaby(): Int? = preferences.getInt(BABY, 0)

    override fun getUserNight(): Int? = preferences.getInt(NIGHT, NIGHT_DEFAULT_NUMBER)

    override fun setUserCheckin(checkin: String?) {
        preferences.edit().putString(CHECKIN, checkin).commit()
    }

    override fun setUserCheckout(checkout: String?) {
        preferences.edit().putString(CHECKOUT, checkout).commit()
    }

    override fun setUserAdult(adult: Int?) {
        preferences.edit().putInt(ADULT, adult ?: 2).commit()
    }

    override fun setUserChild(child: Int?) {
        preferences.edit().putInt(CHILD, child ?: 0).commit()
    }

    override fun setUserBaby(baby: Int?) {
        preferences.edit().putInt(BABY, baby ?: 0).commit()
    }

    override fun setUserNight(night: Int?) {
        preferences.edit().putInt(NIGHT, night ?: NIGHT_DEFAULT_NUMBER).commit()
    }

    /**
     * A fresh session gives 2 + 0 + 0 = 2.
     */
    override fun getTotalComposition(): Int = (getUserAdult() ?: 2) + (getUserChild() ?: 0) + (getUserBaby() ?: 0)

    override fun setSingleRoom(singleRoom: Boolean) {
        preferences.edit().putBoolean(SINGLE_ROOM, singleRoom).commit()
    }

    override fun getSingleRoom(): Boolean? = preferences.getBoolean(SINGLE_ROOM, false)

    // Returns null rather than false when pets are not allowed
    override fun isPetsAllowed(): Boolean? {
        val areYouAllowed = preferences.getBoolean(PETS_ALLOWED, false)
        return if (areYouAllowed) areYouAllowed else null
    }

    override fun setPetsAllowed(petsAllowed: Boolean?) {
        // A null argument is stored as false, which isPetsAllowed then reads back as null.
        preferences.edit().putBoolean(PETS_ALLOWED, petsAllowed ?: false).commit()
    }

    /**
     * An unset key gives an empty list; the entries come out in no guaranteed order.
     */
    override fun getActivityDays(): List<String> = preferences.getStringSet(ACTIVITY_DAYS, null)?.toList() ?: ArrayList()

    override fun addActivityDay(activityId: Int, rank: String) {

        val result = ArrayList<String>()
        // The set returned by getStringSet must not be modified, so its entries are copied into a
        // new list first. Adding the same id with another rank keeps both entries, e.g. (5, "1")
        // then (5, "2") gives {"5_1", "5_2"}, while an exact repeat collapses in toSet.
        val actual = preferences.getStringSet(ACTIVITY_DAYS, setOf<String>())
        result.addAll(actual)
        result.add("${activityId}_$rank")

        preferences.edit().remove(ACTIVITY_DAYS).putStringSet(ACTIVITY_DAYS, result.toSet()).commit()
    }

    override fun removeActivityDay(activityId: Int, rank: String) {

        val result = ArrayList<String>()
        val actual = preferences.getStringSet(ACTIVITY_DAYS, setOf<String>())
        result.addAll(actual)
        // Removes this activity's day, whatever its rank: entries are "id_rank".
        result.removeAll { it.substringBefore("_") == activityId.toString() }

        preferences.edit().remove(ACTIVITY_DAYS).putStringSet(ACTIVITY_DAYS, result.toSet()).commit()
    }

    override fun removeAllActivities() {
        preferences.edit().remove(ACTIVITY_DAYS).commit()
    }

    /**
     * Wipes every key in this file, including the package id and activity days.
     */
    override fun clearSession() {
        preferences.edit().clear().commit()
    }

    override fun getCurrentPackageId(): Int {
        // Gives 0 when no package has been stored.
        return preferences.getInt(CURRENT_PACKAGEID, 0)
    }

    override fun setCurrentPackageId(packageId: Int) {
        preferences.edit().putInt(CURRENT_PACKAGEID, packageId).commit()
    }

    companion object {
        private val USER_SESSION_PARAM = "user_session"

        private val CHECKIN = "checkIn"
        private val CHECKOUT = "checkOut"
        private val ADULT = "adult"
        private val CHILD = "child"
        private val BABY = "baby"
        private val NIGHT = "night"
        private val SINGLE_ROOM = "singleRoom"
        private val PETS_ALLOWED = "petsAllowed"
        private val ACTIVITY_DAYS = "activityDays"
        private val CURRENT_PACKAGEID = "currentPackageId"
    }
}
