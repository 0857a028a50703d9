package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The element of a program line's title formatter. Nothing reads its content, so none is kept.
 */
class ElementData() : Parcelable {
    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElementData> = object : Parcelable.Creator<ElementData> {
            override fun createFromParcel(source: Parcel): ElementData = ElementData(source)
            override fun newArray(size: Int): Array<ElementData?> = arrayOfNulls(size)
        }
    }
}
