/*
 * Wraps one image URL for Gson and Parcel. Every constructor parameter has a default, so Kotlin
 * also adds a no-argument constructor, and a null url crosses the Parcel as null.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HotelImage(@Expose @SerializedName("url") var url: String? = "") : Parcelable {
    constructor(source: Parcel) : this(source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(url)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelImage> = object : Parcelable.Creator<HotelImage> {
            override fun createFromParcel(source: Parcel): HotelImage = HotelImage(source)
            override fun newArray(size: Int): Array<HotelImage?> = arrayOfNulls(size)
        }
    }
}
