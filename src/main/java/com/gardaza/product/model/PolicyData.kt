/*
 * Holds pet rules that Gson parses from the petsAllowed and petsPrice keys, and passes them
 * between components as a Parcel that is read back in the order it was written.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class PolicyData(@Expose
                      @SerializedName("petsAllowed")
                      var petsAllowed: String? = null,
                      @Expose
                      @SerializedName("petsPrice")
                      var petsPrice: Int? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(petsAllowed)
        // writeValue is used instead of writeInt so that a missing price stays null after
        // unparcelling; readValue returns a boxed Integer or null, hence the cast to Int? in the
        // Parcel constructor.
        dest.writeValue(petsPrice)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyData> = object : Parcelable.Creator<PolicyData> {
            override fun createFromParcel(source: Parcel): PolicyData = PolicyData(source)
            override fun newArray(size: Int): Array<PolicyData?> = arrayOfNulls(size)
        }
    }
}
