/*
 * Carries two integer counts through Android Parcels: writeToParcel writes them, and CREATOR
 * rebuilds them through the Parcel constructor.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

data class QuantityData(
    var baseQuantity: Int = 0,
    var factor: Int = 0
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order, baseQuantity then factor; swapping either side
     * silently exchanges the two values.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(baseQuantity)
        dest.writeInt(factor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuantityData> = object : Parcelable.Creator<QuantityData> {
            override fun createFromParcel(source: Parcel): QuantityData {
                return QuantityData(source)
            }

            override fun newArray(size: Int): Array<QuantityData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
