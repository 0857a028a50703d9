/*
 * Holds one price summary as a Parcelable data class. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so any field that is added or moved must change in
 * both places.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

data class PriceInfoData(
        var moneySaved: Double = 0.0,
        var nights: Int = 0,
        var promoPercentageRounded: Int = 0,
        var refPrice: Double = 0.0,
        var sellPrice: Double = 0.0,
        var target: String = "",
        var extraNightPromotion: Int = 0) : Parcelable {
    constructor(source: Parcel) : this(
            source.readDouble(),
            source.readInt(),
            source.readInt(),
            source.readDouble(),
            source.readDouble(),
            source.readString()!!,
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(moneySaved)
        writeInt(nights)
        writeInt(promoPercentageRounded)
        writeDouble(refPrice)
        writeDouble(sellPrice)
        writeString(target)
        writeInt(extraNightPromotion)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field so Android can locate the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PriceInfoData> = object : Parcelable.Creator<PriceInfoData> {
            override fun createFromParcel(source: Parcel): PriceInfoData = PriceInfoData(source)
            override fun newArray(size: Int): Array<PriceInfoData?> = arrayOfNulls(size)
        }
    }
}
