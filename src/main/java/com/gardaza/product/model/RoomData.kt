/*
 * Pairs a room id with its standard adult capacity, both defaulting to 0, and parcels them as two
 * ints that are read back in the order they were written.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

data class RoomData (var id: Int = 0,var adultStandardCapacity: Int = 0) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Writes id and then adultStandardCapacity, the order the Parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(adultStandardCapacity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomData> = object : Parcelable.Creator<RoomData> {
            override fun createFromParcel(source: Parcel): RoomData = RoomData(source)
            override fun newArray(size: Int): Array<RoomData?> = arrayOfNulls(size)
        }
    }
}
