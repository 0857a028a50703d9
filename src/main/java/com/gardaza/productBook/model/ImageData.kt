package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The image of a quote's program line. Nothing reads its content, so none is kept.
 */
class ImageData() : Parcelable {
    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageData> = object : Parcelable.Creator<ImageData> {
            override fun createFromParcel(source: Parcel): ImageData = ImageData(source)
            override fun newArray(size: Int): Array<ImageData?> = arrayOfNulls(size)
        }
    }
}
