/*
 * Keeps a hotel's check-in and check-out windows as four optional strings and lets them cross an
 * Android Parcel, as HotelData does when it nests one. CREATOR hands each incoming parcel to the
 * secondary constructor.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

data class HotelCheckInOut(
    var checkinFrom: String? = "",
    var checkinUntil: String? = "",
    var checkoutFrom: String? = "",
    var checkoutUntil: String? = "") : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them, and a string written as null
     * stays null instead of taking the empty default.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(checkinFrom)
        dest.writeString(checkinUntil)
        dest.writeString(checkoutFrom)
        dest.writeString(checkoutUntil)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelCheckInOut> = object : Parcelable.Creator<HotelCheckInOut> {
            override fun createFromParcel(source: Parcel): HotelCheckInOut = HotelCheckInOut(source)
            override fun newArray(size: Int): Array<HotelCheckInOut?> = arrayOfNulls(size)
        }
    }
}
