/*
 * Carries one review between Gson and Parcels, with each field keeping its JSON name. The parcel
 * constructor and writeToParcel must keep the same field order, or every later field reads the
 * wrong bytes.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One client review. type is COUPLE, FAMILY, FRIENDS, OTHERS or free text; date is yyyy-MM-dd.
 */
data class HotelReviewList(
    @Expose @SerializedName("customer") var customer: String? = "",
    @Expose @SerializedName("type") var type: String? = "",
    @Expose @SerializedName("date") var date: String? = "",
    @Expose @SerializedName("average") var average: Double? = null,
    @Expose @SerializedName("positive") var positive: String? = "",
    @Expose @SerializedName("negative") var negative: String? = ""
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeString accepts null, and readString returns it as null, so missing texts stay null
        // rather than becoming empty.
        writeString(customer)
        writeString(type)
        writeString(date)
        // writeValue records a type tag before the number, so a review without an average comes
        // back with null instead of a number. The readValue call in the constructor depends on
        // this tag.
        writeValue(average)
        writeString(positive)
        writeString(negative)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelReviewList> = object : Parcelable.Creator<HotelReviewList> {
            override fun createFromParcel(source: Parcel): HotelReviewList = HotelReviewList(source)
            override fun newArray(size: Int): Array<HotelReviewList?> = arrayOfNulls(size)
        }
    }
}
