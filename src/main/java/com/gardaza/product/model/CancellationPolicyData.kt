/*
 * Holds a cancellation policy, a limit value plus a cancellable flag, and carries it through
 * Android Parcels. Fields are written and read back in the same order, with the Boolean stored as
 * an Int.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable

data class CancellationPolicyData(var cancellableUntil: Int = 0, var cancellable: Boolean = false) : Parcelable {
    /**
     * Reads must follow writeToParcel's order; any Int other than 1 reads back as false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(cancellableUntil)
        // Parcel writing here uses an Int for the Boolean: 1 for true, 0 for false.
        writeInt((if (cancellable) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancellationPolicyData> = object : Parcelable.Creator<CancellationPolicyData> {
            override fun createFromParcel(source: Parcel): CancellationPolicyData = CancellationPolicyData(source)
            override fun newArray(size: Int): Array<CancellationPolicyData?> = arrayOfNulls(size)
        }
    }
}
