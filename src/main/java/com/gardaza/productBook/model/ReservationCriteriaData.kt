/*
 * Carries a locale string, a check-in string, four nullable Int counts and a nullable Boolean
 * flag, so Gson can map them to and from JSON under the listed keys and Android can pass them
 * between components as a Parcelable. The Parcel constructor rebuilds an instance by reading the
 * values in exactly the order writeToParcel writes them, so both must change together.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReservationCriteriaData(
        @Expose @SerializedName("locale") var locale: String? = "",
        @Expose @SerializedName("checkin") var checkin: String? = "",
        @Expose @SerializedName("adult") var adult: Int? = 0,
        @Expose @SerializedName("child") var child: Int? = 0,
        @Expose @SerializedName("baby") var baby: Int? = 0,
        @Expose @SerializedName("night") var night: Int? = 0,
        @Expose @SerializedName("nominalCase") var nominalCase: Boolean? = false
) : Parcelable {

    /**
     * Reads the values back in the order writeToParcel wrote them. readValue returns boxed values,
     * so a count written as null comes back as null rather than 0.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * writeValue records each value's type along with the value, so the nullable Int and Boolean
     * fields round-trip, nulls included. Reordering these writes without changing the constructor
     * would put values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(locale)
        writeString(checkin)
        writeValue(adult)
        writeValue(child)
        writeValue(baby)
        writeValue(night)
        writeValue(nominalCase)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationCriteriaData> = object : Parcelable.Creator<ReservationCriteriaData> {
            override fun createFromParcel(source: Parcel): ReservationCriteriaData = ReservationCriteriaData(source)
            override fun newArray(size: Int): Array<ReservationCriteriaData?> = arrayOfNulls(size)
        }
    }
}
