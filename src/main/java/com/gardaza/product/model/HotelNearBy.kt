package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A place near the hotel (hotel.toSeeNearby[]). Nothing reads its content, so none is kept.
 */
class HotelNearBy() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelNearBy> = object : Parcelable.Creator<HotelNearBy> {
            override fun createFromParcel(source: Parcel): HotelNearBy = HotelNearBy(source)
            override fun newArray(size: Int): Array<HotelNearBy?> = arrayOfNulls(size)
        }
    }
}
