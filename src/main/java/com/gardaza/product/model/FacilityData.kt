/*
 * Groups a list of facility names under one code, filled from JSON by Gson and passed between
 * components as a Parcelable. The code is written before the name list, and the Parcel constructor
 * reads them back in that same order.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FacilityData(
        @Expose @SerializedName("code") val code: String,
        @Expose @SerializedName("facilities") val facilities: List<String>) : Parcelable {
    /**
     * createStringArrayList reads the list that writeStringList wrote, so both calls must stay
     * paired and in this order.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeStringList(facilities)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FacilityData> = object : Parcelable.Creator<FacilityData> {
            override fun createFromParcel(source: Parcel): FacilityData = FacilityData(source)
            override fun newArray(size: Int): Array<FacilityData?> = arrayOfNulls(size)
        }
    }
}
