/*
 * Holds a hotel's average review score, which may be null. Gson reads it under "average", and it
 * is parcelled as one tagged value.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HotelReview(@Expose @SerializedName("average") var average: Double? = null) : Parcelable {
    /**
     * readValue reads back the type tag that writeValue wrote and returns a Double or null; any
     * other type written there would fail the cast.
     */
    constructor(source: Parcel) : this(source.readValue(Double::class.java.classLoader) as Double?)

    // writeValue keeps a null average null after the round trip.
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeValue(average)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelReview> = object : Parcelable.Creator<HotelReview> {
            override fun createFromParcel(source: Parcel): HotelReview = HotelReview(source)
            override fun newArray(size: Int): Array<HotelReview?> = arrayOfNulls(size)
        }
    }
}
