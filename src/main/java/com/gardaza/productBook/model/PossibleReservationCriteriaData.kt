/*
 * Carries four integer lists (adults, babies, children, nights) as one Parcelable so they can
 * travel in Android Bundles or Intents. The Parcel constructor and writeToParcel must handle the
 * lists in the same order.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

class PossibleReservationCriteriaData(
        var adultList: ArrayList<Int> = ArrayList(),
        var babyList: ArrayList<Int> = ArrayList(),
        var childList: ArrayList<Int> = ArrayList(),
        var nightList: ArrayList<Int> = ArrayList()
) : Parcelable {
    /**
     * Reads the lists back in write order: adult, baby, child, night. Each list starts empty and
     * readList fills it in place.
     */
    constructor(source: Parcel) : this(
            ArrayList<Int>().apply { source.readList(this, Int::class.java.classLoader) },
            ArrayList<Int>().apply { source.readList(this, Int::class.java.classLoader) },
            ArrayList<Int>().apply { source.readList(this, Int::class.java.classLoader) },
            ArrayList<Int>().apply { source.readList(this, Int::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(adultList)
        writeList(babyList)
        writeList(childList)
        writeList(nightList)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which the Parcelable framework needs in order to
         * find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PossibleReservationCriteriaData> = object : Parcelable.Creator<PossibleReservationCriteriaData> {
            override fun createFromParcel(source: Parcel): PossibleReservationCriteriaData = PossibleReservationCriteriaData(source)
            override fun newArray(size: Int): Array<PossibleReservationCriteriaData?> = arrayOfNulls(size)
        }
    }
}
