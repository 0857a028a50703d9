/*
 * Holds the parts of a postal address, mapped from JSON by Gson through the SerializedName keys
 * and passed between components as a Parcelable. All four fields are written and read as strings
 * in the same order. toString joins the non-blank parts into one display line.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CompleteAddressData(@Expose @SerializedName("number") var number: String? = "",
                               @Expose @SerializedName("street") var street: String? = "",
                               @Expose @SerializedName("zipCode") var zipCode: String? = "",
                               @Expose @SerializedName("cityName") var cityName: String? = "")
    : Parcelable {
    /**
     * Reads the four strings in the same order that writeToParcel writes them; a null written by
     * writeString reads back as null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(number)
        writeString(street)
        writeString(zipCode)
        writeString(cityName)
    }

    override fun describeContents() = 0

    /**
     * Each non-blank part is appended with its own leading separator: number "5", street "A", zip
     * "Z1", city "C" gives "5 A, Z1 C". When the number is blank the result starts with a space,
     * and an all-blank address gives an empty string.
     */
    override fun toString(): String {

        val stringBuilder: StringBuilder = StringBuilder("")

        if (!number.isNullOrBlank()) stringBuilder.append(number)
        if (!street.isNullOrBlank()) stringBuilder.append(" ").append(street)
        if (!zipCode.isNullOrBlank()) stringBuilder.append(", ").append(zipCode)
        if (!cityName.isNullOrBlank()) stringBuilder.append(" ").append(cityName)

        return stringBuilder.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompleteAddressData> = object : Parcelable.Creator<CompleteAddressData> {
            override fun createFromParcel(source: Parcel): CompleteAddressData = CompleteAddressData(source)
            override fun newArray(size: Int): Array<CompleteAddressData?> = arrayOfNulls(size)
        }
    }
}
