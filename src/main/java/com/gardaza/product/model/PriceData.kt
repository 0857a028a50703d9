/*
 * Holds an offer's price figures (sell and reference price, money saved, rounded promo percentage,
 * target, nights) so Android can pass it between components as a Parcel. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order, and CREATOR is what the
 * platform calls to rebuild instances.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

data class PriceData(
    var sellPrice: Double? = 0.0,
    var refPrice: Double? = 0.0,
    var moneySaved: Double? = 0.0,
    var promoPercentageRounded: Int? = 0,
    var target: String? = "",
    var nights: Int? = 0
) : Parcelable {
    /**
     * Mirrors writeToParcel field by field; readValue gives back null for a null written value, so
     * nullable fields survive the trip.
     */
    constructor(source: Parcel) : this(
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(sellPrice)
        writeValue(refPrice)
        writeValue(moneySaved)
        writeValue(promoPercentageRounded)
        writeString(target)
        writeValue(nights)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PriceData> = object : Parcelable.Creator<PriceData> {
            override fun createFromParcel(source: Parcel): PriceData = PriceData(source)
            override fun newArray(size: Int): Array<PriceData?> = arrayOfNulls(size)
        }
    }
}
