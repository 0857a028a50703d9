/*
 * Holds one day's rank, date string and selection flag; Gson maps rank and date by name, while
 * selected has no Gson annotations. It is a Parcelable, so the secondary constructor must read
 * fields in the same order that writeToParcel writes them.
 */
package com.gardaza.activitydaychoice.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActivityDay(
    @Expose @SerializedName("rank") var rank: Int = 0,
    @Expose @SerializedName("date") var date: String = "",
    var selected: Boolean = false
) : Parcelable {
    /**
     * Reads Int, String, Int in write order. A null date in the parcel makes the !! throw, and any
     * flag value other than 1 becomes false.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(rank)
        writeString(date)
        writeInt((if (selected) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityDay> = object : Parcelable.Creator<ActivityDay> {
            override fun createFromParcel(source: Parcel): ActivityDay {
                return ActivityDay(source)
            }

            override fun newArray(size: Int): Array<ActivityDay?> {
                return Array(size) { null }
            }
        }
    }

}
