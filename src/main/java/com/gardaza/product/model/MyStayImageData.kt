/*
 * Carries an image's legend and url through an Android Parcel. CREATOR calls the Parcel
 * constructor, which reads the two strings in the same order writeToParcel writes them, legend
 * first.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class MyStayImageData(var legend: String? = "",
                      var url: String? = "") : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    /**
     * Null strings survive the round trip, since writeString and readString both allow null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(legend)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyStayImageData> = object : Parcelable.Creator<MyStayImageData> {
            override fun createFromParcel(source: Parcel): MyStayImageData {
                return MyStayImageData(source)
            }

            override fun newArray(size: Int): Array<MyStayImageData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
