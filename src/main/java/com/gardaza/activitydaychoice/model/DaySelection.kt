/*
 * Pairs the available day options with the day chosen from them; the JSON key selectedDay maps to
 * activityDay. Both are parceled as nested Parcelables with the options first, so the Parcel
 * constructor can read them back in the same order.
 */
package com.gardaza.activitydaychoice.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DaySelection(
    @Expose @SerializedName("availableDayOptions") var availableDayOptions: AvailableDayOptions = AvailableDayOptions(),
    @Expose @SerializedName("selectedDay") var activityDay: ActivityDay? = ActivityDay()
) : Parcelable {

    /**
     * readParcelable needs each class's loader to find its CREATOR. The options must be present
     * because of the !!, while activityDay may come back null.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<AvailableDayOptions>(AvailableDayOptions::class.java.classLoader)!!,
        source.readParcelable<ActivityDay>(ActivityDay::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(availableDayOptions, 0)
        dest.writeParcelable(activityDay, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DaySelection> = object : Parcelable.Creator<DaySelection> {
            override fun createFromParcel(source: Parcel): DaySelection {
                return DaySelection(source)
            }

            override fun newArray(size: Int): Array<DaySelection?> {
                return Array(size) { null }
            }
        }
    }

}
