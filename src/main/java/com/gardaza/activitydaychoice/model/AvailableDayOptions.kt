/*
 * Groups the offered ActivityDay entries with a rule string, and Gson maps both under the same
 * names. As a Parcelable it writes the list first and the rule second. The Parcel constructor
 * reads them back in that order and rebuilds each list element with ActivityDay.CREATOR.
 */
package com.gardaza.activitydaychoice.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvailableDayOptions(
    @Expose @SerializedName("availableDayList") var availableDayList: MutableList<ActivityDay> = ArrayList(),
    @Expose @SerializedName("rule") var rule: String = ""
) : Parcelable {
    /**
     * createTypedArrayList pairs with writeTypedList below; if the parcel holds no list or no rule
     * string, the !! throws.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(ActivityDay.CREATOR)!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(availableDayList)
        writeString(rule)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailableDayOptions> = object : Parcelable.Creator<AvailableDayOptions> {
            override fun createFromParcel(source: Parcel): AvailableDayOptions {
                return AvailableDayOptions(source)
            }

            override fun newArray(size: Int): Array<AvailableDayOptions?> {
                return Array(size) { null }
            }
        }
    }
}
