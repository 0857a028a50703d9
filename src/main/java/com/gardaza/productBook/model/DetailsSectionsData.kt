/*
 * A list of detail lines that Gson fills under "details" and that crosses a Parcel as a string
 * list.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DetailsSectionsData(@Expose @SerializedName("details") var details: ArrayList<String> = arrayListOf()) : Parcelable {
    /**
     * details is never null, so writeStringList never writes a null list, and the !! holds for
     * parcels this class wrote.
     */
    constructor(source: Parcel) : this(source.createStringArrayList()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringList(details)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailsSectionsData> = object : Parcelable.Creator<DetailsSectionsData> {
            override fun createFromParcel(source: Parcel): DetailsSectionsData = DetailsSectionsData(source)
            override fun newArray(size: Int): Array<DetailsSectionsData?> = arrayOfNulls(size)
        }
    }
}
