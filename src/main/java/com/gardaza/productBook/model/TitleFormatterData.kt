/*
 * Groups a detail string and a pax string with a nested ElementData and a nested QuantityData so
 * the whole group can travel in a Parcel. writeToParcel and the Parcel constructor must keep the
 * same order: string, parcelable, string, parcelable.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

data class TitleFormatterData(
        var detail: String = "",
        var element: ElementData = ElementData(),
        var pax: String = "",
        var quantity: QuantityData = QuantityData()
) : Parcelable {

    /**
     * The !! assertions turn a null string or a null nested object read from the parcel into a
     * NullPointerException, to match the non-null property types. Each nested object is rebuilt
     * with its own class's loader.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readParcelable<ElementData>(ElementData::class.java.classLoader)!!,
            source.readString()!!,
            source.readParcelable<QuantityData>(QuantityData::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    /**
     * Nested objects are written with flags 0 rather than the incoming flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(detail)
        writeParcelable(element, 0)
        writeString(pax)
        writeParcelable(quantity, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitleFormatterData> = object : Parcelable.Creator<TitleFormatterData> {
            override fun createFromParcel(source: Parcel): TitleFormatterData = TitleFormatterData(source)
            override fun newArray(size: Int): Array<TitleFormatterData?> = arrayOfNulls(size)
        }
    }
}
