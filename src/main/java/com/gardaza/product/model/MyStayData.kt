/*
 * Holds one stay's details and flattens them into an Android Parcel so they can be passed between
 * components. The secondary constructor, reached through CREATOR, rebuilds an instance by reading
 * the fields back in exactly the order writeToParcel wrote them. The nested price, policy, hotel
 * and room objects and the two typed lists are handled by their own Parcelable implementations.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class MyStayData(var id: Int = 0,
                      var label: String? = "",
                      var price: PriceData? = null,
                      var cancellationPolicy: CancellationPolicyData? = null,
                      var uri: String? = "",
                      var hotel: HotelData? = null,
                      var room: RoomData? = null,
                      var programLine: ArrayList<ProgramLineData>? = null,
                      var image: ArrayList<MyStayImageData>? = null,
                      var minNights: Int = 0,
                      var roomsAmountMessage: String = "",
                      var goodToKnow: ArrayList<String>? = null) : Parcelable {
    /**
     * Each read must match the type and position of its write in writeToParcel. Adding, removing
     * or swapping a field on only one side shifts every later read and corrupts the rebuilt
     * object.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readParcelable<PriceData>(PriceData::class.java.classLoader),
            source.readParcelable<CancellationPolicyData>(CancellationPolicyData::class.java.classLoader),
            source.readString(),
            source.readParcelable<HotelData>(HotelData::class.java.classLoader),
            source.readParcelable<RoomData>(RoomData::class.java.classLoader),
            source.createTypedArrayList(ProgramLineData.CREATOR),
            source.createTypedArrayList(MyStayImageData.CREATOR),
            source.readInt(),
            source.readString(),
            source.createStringArrayList()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(label)
        // Flags are 0 and a null value is accepted here; a null written this way comes back as
        // null from readParcelable.
        dest.writeParcelable(price, 0)
        dest.writeParcelable(cancellationPolicy, 0)
        dest.writeString(uri)
        dest.writeParcelable(hotel, 0)
        dest.writeParcelable(room, 0)
        // A null list is written as a count of -1, which createTypedArrayList turns back into null
        // rather than an empty list.
        dest.writeTypedList(programLine)
        dest.writeTypedList(image)
        dest.writeInt(minNights)
        dest.writeString(roomsAmountMessage)
        dest.writeStringList(goodToKnow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyStayData> = object : Parcelable.Creator<MyStayData> {
            override fun createFromParcel(source: Parcel): MyStayData {
                return MyStayData(source)
            }

            override fun newArray(size: Int): Array<MyStayData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
