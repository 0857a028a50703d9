/*
 * Holds a hotel's coordinates, short address and structured address, which Gson fills from lat,
 * lng, address and completeAddress. The object is flattened into a Parcel in a fixed order.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HotelLocation(
    @Expose @SerializedName("lat") var lat: Double = 0.0,
    @Expose @SerializedName("lng") var lng: Double = 0.0,
    @Expose @SerializedName("address") var address: String? = "",
    @Expose @SerializedName("completeAddress") var completeAddress: CompleteAddressData? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: lat, lng, address, completeAddress.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readDouble(),
        source.readString(),
        source.readParcelable<CompleteAddressData>(CompleteAddressData::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(lat)
        writeDouble(lng)
        writeString(address)
        // writeParcelable stores the class name before the contents and accepts null, so a missing
        // completeAddress comes back null. The constructor's readParcelable needs the class loader
        // to find that class again.
        writeParcelable(completeAddress, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelLocation> = object : Parcelable.Creator<HotelLocation> {
            override fun createFromParcel(source: Parcel): HotelLocation = HotelLocation(source)
            override fun newArray(size: Int): Array<HotelLocation?> = arrayOfNulls(size)
        }
    }
}
